// Stand-in for me.zeyuan.lib.network.Tracker (me.zeyuan network library, not served).
package me.zeyuan.lib.network;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Told of every request a client sends: the response (null when none came) and how long it took.
 */
public interface Tracker {

    void track(Request request, Response response, long durationMillis);
}
