/*
 * Prints the JSON text under one tag and uses the level flag only to pick the logcat priority. No
 * entry is filtered out by level.
 */
package com.cyvonex.appengine.vklog.console;

import android.util.Log;

import com.google.gson.Gson;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

/**
 * Prints every entry to logcat while the log config is in debug mode, whatever its destination.
 */
public class VKAEConsoleLog implements ILog {

    public static final String TAG = "VKAELogger";

    @Override
    public void logLevel(JSONObject jsonObject, int level, VKAELogDest dest) {
        // Debug mode is checked on every call rather than once.
        if (jsonObject != null && VKAELoggerClient.getInstance().getCommonConfig().isDebugMode()) {
            Log.println(priority(level), TAG, jsonObject.toString());
        }
    }

    @Override
    public void logLevel(VKAEBean bean, int level, VKAELogDest dest) {
        if (bean != null && VKAELoggerClient.getInstance().getCommonConfig().isDebugMode()) {
            // A fresh Gson is made for each entry, and null fields are left out of the printed
            // JSON.
            Log.println(priority(level), TAG, new Gson().toJson(bean));
        }
    }

    /**
     * Level flags 1, 2, 4, 8 and 16 are verbose, debug, info, warn and error.
     */
    public static int priority(int level) {
        // The checks are thresholds, not exact matches: 12 maps to WARN, 3 to DEBUG, and 0 or a
        // negative level to VERBOSE.
        if (level >= 16) {
            return Log.ERROR;
        } else if (level >= 8) {
            return Log.WARN;
        } else if (level >= 4) {
            return Log.INFO;
        } else if (level >= 2) {
            return Log.DEBUG;
        }
        return Log.VERBOSE;
    }
}
