/*
 * Thin reads and writes over one private SharedPreferences file. Flags default to false and the
 * last-show date to "", so a fresh install reads as nothing shown.
 */
package db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The study screens' per-user marks: flags such as the study plan's guide shown (key: the user
 * id), and the day (yyyy-MM-dd) the study pop was last shown, which whoever shows the pop writes.
 */
public class GuideSpPrefs {
    public static final String PREFS_NAME = "study_guide";
    public static final String KEY_LAST_SHOW_DATE = "lastShowDate_";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, while reads see the new value at once.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** "" when the pop was never shown to the user. */
    public static String getLastShowDate(Context context, String uid) {
        // The key is the prefix plus the uid, for example "lastShowDate_42" for uid "42".
        return getPreferences(context).getString(KEY_LAST_SHOW_DATE + uid, "");
    }
}
