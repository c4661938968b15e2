package com.huawei.hms.analytics;

/**
 * Stand-in for HUAWEI Analytics Kit's HiAnalyticsTools (not served): enableLog turns on the local
 * event log of HiAnalyticsInstance.
 */
public class HiAnalyticsTools {

    static volatile boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
