/*
 * Implements the network library's Tracker with an empty track method, so registering it costs
 * only a no-op call each time a request is tracked.
 */
package com.cyvonex.app.net.helper;

import me.zeyuan.lib.network.Tracker;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The nymph side of the request tracking. Nymph reports go through the statistics module
 * (Statistician), which is not in the build yet; until it is, nothing is reported here.
 */
public class NymphDataTracker implements Tracker {

    @Override
    public void track(Request request, Response response, long durationMillis) {
    }
}
