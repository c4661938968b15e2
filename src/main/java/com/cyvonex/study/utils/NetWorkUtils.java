/*
 * Tells whether the device is online, over which kind of network and with which operator. It asks
 * the system services through ApplicationHelper's context, which must be set before any call.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state of the device, read through ApplicationHelper's context.
 */
public class NetWorkUtils {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationHelper.getmAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like no network, so callers see false or "none" rather than
        // an exception.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean hasNetWorkConection() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkState() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet included, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The mobile operator's name, empty without a SIM.
     */
    public static String getOperatorName() {
        TelephonyManager manager = (TelephonyManager) ApplicationHelper.getmAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        // "" also stands for a missing telephony service.
        return name == null ? "" : name;
    }
}
