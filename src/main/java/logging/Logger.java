package logging;

import android.util.Log;

import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.crashCapture.VkLoggerConfig;

/**
 * Tagged debug and info logging over Vklogger, switched by LogSettings.
 */
public class Logger {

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
}
