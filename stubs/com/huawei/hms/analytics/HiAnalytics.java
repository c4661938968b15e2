package com.huawei.hms.analytics;

import android.content.Context;

/**
 * Stand-in for HUAWEI Analytics Kit's HiAnalytics (com.huawei.hms:hianalytics is not served): it
 * cannot reach Huawei, so the instance only logs events locally (see HiAnalyticsInstance).
 */
public class HiAnalytics {

    private static HiAnalyticsInstance instance;

    /**
     * The context is ignored here, while the HMS SDK uses it to set up the kit.
     */
    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
