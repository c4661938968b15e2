package dradetia;

/**
 * All log levels share one tag and print only after DradeTiaHolder has been given a config
 * with logging enabled; before init, nothing is printed.
 */
public class RookieLog {

    public static final String TAG = "DradeTia >>>";

    public static void logVerbose(String msg) {
        if (DradeTiaHolder.getInstance() != null && DradeTiaHolder.getInstance().isLogEnabled()) {
            android.util.Log.v(TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        if (DradeTiaHolder.getInstance() != null &&  DradeTiaHolder.getInstance().isLogEnabled()) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (DradeTiaHolder.getInstance() != null &&  DradeTiaHolder.getInstance().isLogEnabled()) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void logWarn(String msg) {
        if (DradeTiaHolder.getInstance() != null &&  DradeTiaHolder.getInstance().isLogEnabled()) {
            android.util.Log.w(TAG, msg);
        }
    }

    public static void logError(String msg) {
        if (DradeTiaHolder.getInstance() != null &&  DradeTiaHolder.getInstance().isLogEnabled()) {
            android.util.Log.e(TAG, msg);
        }
    }

}
