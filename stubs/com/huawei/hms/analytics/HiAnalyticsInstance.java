package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for HUAWEI Analytics Kit's HiAnalyticsInstance (not served). Events cannot reach
 * Huawei: once HiAnalyticsTools.enableLog() has run they are written to logcat with the channel,
 * otherwise they are dropped.
 */
public class HiAnalyticsInstance {

    public static final String TAG = "HiAnalytics";

    private String channel;

    HiAnalyticsInstance() {
    }

    public void onEvent(String eventId, Bundle params) {
        if (HiAnalyticsTools.logEnabled) {
            Log.i(TAG, "onEvent " + eventId + " " + params + " channel=" + channel);
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
