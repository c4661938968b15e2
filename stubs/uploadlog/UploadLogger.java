package uploadlog;

import android.util.Log;

/**
 * Stand-in for the upload SDK's UploadLogger: writes the SDK's log lines to logcat.
 */
public class UploadLogger {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
