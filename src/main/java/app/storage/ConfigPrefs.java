/*
 * Reads and writes the account token in a private SharedPreferences file whose name comes from the
 * mutable static prefsName.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

    /**
     * preference文件名
     */
    public static String prefsName = "config";
    /**
     * @param context context
     * @return SharedPreferences
     */
    public static SharedPreferences getPreferences(Context context) {
        // The name is read on every call, so setPrefsName redirects all later reads and writes to
        // another file; values already stored are not moved.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * @return preference文件名
     */
    public static String getPrefsName() {
        return prefsName;
    }

    /**
     * @param prefsName preference文件名
     */
    public static void setPrefsName(String prefsName) {
        ConfigPrefs.prefsName = prefsName;
    }

    // account_token
    public static String getAccountToken(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Returns "" when no token has been stored, the same result as a stored empty token.
        return preferences.getString("account_token", "");
    }

    public static void setAccountToken(Context context, String noteType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account_token", noteType);
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new token.
        editor.apply();
    }

}
