/*
 * Stores one string under a single key in a private preferences file, so each save replaces the
 * last, and read gives back exactly what was saved.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last router config JSON that parsed, for RouterConfigManager to start from.
 */
public class RouterConfigCache {

    private static final String PREFS_NAME = "router_config";
    private static final String KEY_CONFIG = "config";

    /**
     * Null when nothing has been saved yet.
     */
    public static String read(Context context) {
        return getPreferences(context).getString(KEY_CONFIG, null);
    }

    public static void save(Context context, String config) {
        // apply writes asynchronously; a read right after in the same process already sees the new
        // value.
        getPreferences(context).edit().putString(KEY_CONFIG, config).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
