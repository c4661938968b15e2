/*
 * Keeps the signed-in user's id in a private SharedPreferences file, so it survives restarts. The
 * tracker reads it for every event it writes.
 */
package nymphtrack;

import android.content.Context;

/**
 * The user the business log's events are written for; "" while nobody is signed in.
 */
public class NymphUserStore {
    private static final String PREFS = "nymph_user";
    private static final String KEY_USER_ID = "user_id";

    public static void setUserId(Context context, String userId) {
        // apply writes to disk in the background, but a getUserId call in the same process sees
        // the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_ID, "");
    }
}
