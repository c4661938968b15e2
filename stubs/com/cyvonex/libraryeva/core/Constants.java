package com.cyvonex.libraryeva.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech-evaluation SDK's Constants: the engine's log. Each step, error and
 * server response time of an evaluation (by its trace id) goes to the app's TrackListener as an
 * evaluation log.
 */
public class Constants {

    /** Set by EvaluateService.setTrakListener. */
    public static TrackListener trackListener;

    public static void trackStep(String step, String traceId) {
        log("step", step, traceId);
    }

    public static void trackError(String error, String traceId) {
        log("error", error, traceId);
    }

    public static void trackResponseTime(long millis, String traceId) {
        log("responseTime", millis, traceId);
    }

    private static void log(String key, Object value, String traceId) {
        TrackListener listener = trackListener;
        if (listener != null) {
            try {
                listener.doOnEvaluationLog(null, new JSONObject().put(key, value).put("traceId", traceId));
            } catch (JSONException ignored) {
            }
        }
    }
}
