/*
 * Filters repeated clicks with one timer that every caller shares.
 */
package com.cyvonex.study.utils;

import android.os.SystemClock;

/**
 * Tells a second click within 500 ms of the last accepted one.
 */
public class FastClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks keep the old mark, so clicks at 1000, 1300 and 1600 ms give false, true
        // and false.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
