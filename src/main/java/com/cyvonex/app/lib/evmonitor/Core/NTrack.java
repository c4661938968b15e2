/*
 * Extends Tracker with one method that takes a channel before the event id and properties.
 */
package com.cyvonex.app.lib.evmonitor.Core;

import org.json.JSONObject;

/**
 * A tracker that can also tag an event with the channel it was traced under.
 */
public interface NTrack extends Tracker {
    public void trackWithTraceId(String channel, String eventId, JSONObject properties);
}
