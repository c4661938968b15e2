/*
 * Forwards tagged messages to VkLoggerConfig.dlogic for debug and to Vklogger for info and errors;
 * debug and info are dropped while LogSettings is off, errors never are.
 */
package logging;

import android.util.Log;

import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.crashCapture.VkLoggerConfig;

/**
 * Tagged logging over Vklogger; debug output stays out of the log files.
 */
public class Logger {

    /**
     * True while LogSettings has logging on, i.e. in debug setups.
     */
    public static boolean isDebug() {
        return LogSettings.isEnabled();
    }

    public static void debug(String tag, String message) {
        if (LogSettings.isEnabled()) {
            VkLoggerConfig.dlogic(message, tag, false, Log.DEBUG);
        }
    }

    public static void info(String tag, String message) {
        if (LogSettings.isEnabled()) {
            Vklogger.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Vklogger.e(message, tag, true);
    }

    public static void e(String tag, String message, Throwable throwable) {
        // The stack trace from Log.getStackTraceString is appended after a newline, so the message
        // and its trace go out as one entry.
        Vklogger.e(message + "\n" + Log.getStackTraceString(throwable), tag, true);
    }
}
