/*
 * Packs one engine event into JSON (event, code, message, service_id) and tracks it as
 * "emas_event" through SensorsHelper with AppContextHolder's context.
 */
package emasstats;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.SensorsHelper;
import appcontext.AppContextHolder;

/**
 * Sends the engine's events (bind, send, receive and their codes) to statistics.
 */
public class EmasStatsReporter {

    public static void report(String event, String code, String message, String serviceId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("event", event);
            properties.put("code", code);
            properties.put("message", message);
            properties.put("service_id", serviceId);
        } catch (JSONException e) {
            // If packing throws, nothing is tracked; a null value is not an error, org.json just
            // leaves that key out.
            return;
        }
        SensorsHelper.trackEvent(AppContextHolder.get(), "emas_event", properties);
    }
}
