/*
 * Writes each message to logcat at debug level under one fixed tag.
 */
package render;

import android.util.Log;

/**
 * Debug log of the yuv player.
 */
public class DebugLog {

    public static void log(String msg) {
        Log.d("yuvplayer", msg);
    }
}
