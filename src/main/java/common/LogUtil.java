/*
 * Thin wrappers over android.util.Log, one per level. Each passes the tag and message straight
 * through, with no debug check or file output of its own, so filtering is left to logcat.
 */
package common;

import android.util.Log;

/**
 * The speech engine's log: each level to logcat under the caller's tag.
 */
public class LogUtil {

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
