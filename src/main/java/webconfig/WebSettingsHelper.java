/*
 * One instance per process wraps the "web_settings" preferences file. The flag persists across
 * restarts and defaults to on.
 */
package webconfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide switch for the WebView cache, kept in preferences: when it is off, pages load from the
 * network instead of the WebView's cache.
 */
public class WebSettingsHelper {
    public static WebSettingsHelper instance;
    public final SharedPreferences preferences;

    private WebSettingsHelper(Context context) {
        // The application context is what gets held, so the singleton keeps no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("web_settings", Context.MODE_PRIVATE);
    }

    public static synchronized WebSettingsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WebSettingsHelper(context);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // isEnabled sees the new value right away.
        preferences.edit().putBoolean("cache_enabled", enabled).apply();
    }

    public boolean isEnabled() {
        return preferences.getBoolean("cache_enabled", true);
    }
}
