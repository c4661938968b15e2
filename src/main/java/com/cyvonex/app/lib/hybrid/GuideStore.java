/*
 * Static helpers over one private SharedPreferences file that records whether the user agreed to
 * the user protocol. Every accessor looks the file up by the current prefsName. Call setPrefsName
 * before any read or write, or values land in a different file.
 */
package com.cyvonex.app.lib.hybrid;

import android.content.Context;
import android.content.SharedPreferences;

public class GuideStore {
    public static String prefsName = "guide";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static boolean isUserProtocolAgreed(Context context) {
        return getPrefs(context).getBoolean("isAgreeUserProtocol", false);
    }

    public static void setUserProtocolAgreed(Context context, boolean agreed) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        getPrefs(context).edit().putBoolean("isAgreeUserProtocol", agreed).commit();
    }


    /**
     * Clears every key in the current file, the protocol flag included, and commits synchronously.
     */
    public static void clearPrefs(Context context, boolean suspendOrKill) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

    public static void setPrefsName(String name) {
        prefsName = name;
    }

}
