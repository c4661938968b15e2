/*
 * Builds one JSON object per tracked request and passes it to SensorsHelper under the event name
 * app_trigger, together with the application Context from AppContextHolder. Every event carries
 * the same trigger_id, so this request data can be told apart from other triggers.
 */
package com.cyvonex.app.net.helper;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.SensorsHelper;
import appcontext.AppContextHolder;
import me.zeyuan.lib.network.Tracker;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports each request of the parent app's clients to Sensors as an app_trigger event: host,
 * path, method, HTTP status (-1 when no response came) and duration.
 */
public class SensorDataTracker implements Tracker {

    @Override
    public void track(Request request, Response response, long durationMillis) {
        try {
            JSONObject object = new JSONObject();
            object.put("trigger_id", "parent_app_http_request");
            object.put("host", request.url().host());
            // Sends the encoded path only, without the query string, so URLs that differ only in
            // their parameters report the same path.
            object.put("path", request.url().encodedPath());
            object.put("method", request.method());
            // A null response means no HTTP answer arrived; -1 keeps such cases apart from real
            // status codes.
            object.put("code", response == null ? -1 : response.code());
            object.put("duration", durationMillis);
            SensorsHelper.trackEvent(AppContextHolder.getContext(), "app_trigger", object);
        } catch (JSONException e) {
            // a JSONObject takes these values
        }
    }
}
