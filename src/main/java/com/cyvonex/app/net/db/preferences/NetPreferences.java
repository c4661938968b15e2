/*
 * Reads and writes two values in the private "net" SharedPreferences file. Every call fetches the
 * file afresh from the given Context. Writes use apply, so the new value is visible in memory at
 * once and reaches disk in the background.
 */
package com.cyvonex.app.net.db.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The network module's stored settings: the HttpDNS switch (off until the remote config turns it
 * on) and the version of the remote config that set it.
 */
public class NetPreferences {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("net", Context.MODE_PRIVATE);
    }

    public static boolean getHttpDnsEnable(Context context) {
        return getPreferences(context).getBoolean("httpDnsEnable", false);
    }

    public static void setHttpDnsEnable(Context context, boolean enable) {
        getPreferences(context).edit().putBoolean("httpDnsEnable", enable).apply();
    }

    public static String getHttpDnsEnableVersion(Context context) {
        // Returns the empty string until a version has been stored, and the switch itself reads
        // false until then.
        return getPreferences(context).getString("httpDnsEnableVersion", "");
    }

    public static void setHttpDnsEnableVersion(Context context, String version) {
        getPreferences(context).edit().putString("httpDnsEnableVersion", version).apply();
    }
}
