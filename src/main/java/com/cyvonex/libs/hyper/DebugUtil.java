/*
 * Both methods log only while HyperEngine.isDebug is true. release defaults to false, so they also
 * log before HyperEngine.init runs.
 */
package com.cyvonex.libs.hyper;

import android.util.Log;

import org.json.JSONObject;

/**
 * Logs the bridge's traffic while the engine runs in debug (HyperEngine.init with releaseModel false).
 */
public class DebugUtil {

    private static final String TAG = "HyperBridge";

    public static void trackH5Call(String module, String method, JSONObject params) {
        if (HyperEngine.isDebug()) {
            // params is printed through its toString, and a null prints as "null".
            Log.d(TAG, "call " + module + "." + method + " " + params);
        }
    }

    public static void trackH5Callback(String responseId, JSONObject response) {
        if (HyperEngine.isDebug()) {
            Log.d(TAG, "answer " + responseId + " " + response);
        }
    }
}
