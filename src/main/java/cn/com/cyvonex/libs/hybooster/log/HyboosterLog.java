/*
 * Sends each message to logcat at debug level under the fixed tag hybooster.
 */
package cn.com.cyvonex.libs.hybooster.log;

import android.util.Log;

public final class HyboosterLog {

    public static void print(String message) {
        Log.d("hybooster", message);
    }
}
