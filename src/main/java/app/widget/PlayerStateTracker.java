/*
 * Routes player messages to VkLoggerConfig.dlogic at a fixed Android log level per method, with
 * the third argument true for every level but debug; errors can also become a SensorsTracker
 * event.
 */
package app.widget;

import android.util.Log;

import com.cyvonex.study.utils.crashCapture.VkLoggerConfig;

import java.util.HashMap;

import tracking.SensorsTracker;

/**
 * Diagnostics of the players and uploads: log lines under the caller's tag, and player faults
 * sent to Sensors.
 */
public class PlayerStateTracker {
    public static final String EVENT_PLAYER_ERROR = "player_error";

    public static void logPlayerInfo(String tag, String message) {
        VkLoggerConfig.dlogic(message, tag, true, Log.INFO);
    }

    public static void logPlayerWarning(String tag, String message) {
        VkLoggerConfig.dlogic(message, tag, true, Log.WARN);
    }

    /**
     * Debug lines stay out of the log files.
     */
    public static void logPlayerDebug(String tag, String message) {
        VkLoggerConfig.dlogic(message, tag, false, Log.DEBUG);
    }

    /**
     * Logs the fault and, with report set, tracks it as a Sensors trigger event whose content is
     * the tag and whose message property holds the message.
     */
    public static void trackPlayerError(String tag, String message, boolean report) {
        // Logged first, whether or not it is reported.
        VkLoggerConfig.dlogic(message, tag, true, Log.ERROR);
        if (report) {
            // The message is the only property; e.g. tag video and message timeout track
            // player_error with content video and message set to timeout.
            HashMap<String, String> props = new HashMap<>();
            props.put("message", message);
            SensorsTracker.trackPageTriggerWithProps(EVENT_PLAYER_ERROR, tag, props);
        }
    }
}
