/*
 * Keeps two process-wide values in static fields that any module reads through the getters; both
 * start empty, so getmAppContext returns null and isDebug false until the setters run.
 */
package com.cyvonex.study.utils;

import android.content.Context;

/**
 * Holds the application context and the debug flag for the modules that have no Context of their
 * own. The Application sets both in onCreate.
 */
public class ApplicationHelper {

    public static Context mAppContext;
    private static boolean debug;

    public static void setmAppContext(Context context) {
        mAppContext = context;
    }

    public static Context getmAppContext() {
        return mAppContext;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
