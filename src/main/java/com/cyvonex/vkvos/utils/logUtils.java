/*
 * Log helpers for the vkvos module: logInfo writes at info level, and printString serializes
 * objects with VKVos's shared Gson.
 */
package com.cyvonex.vkvos.utils;

import android.util.Log;

import com.cyvonex.vkvos.VKVos;

public class logUtils {

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** The object as JSON, for the log. */
    public static String printString(Object o) {
        return VKVos.getGson().toJson(o);
    }
}
