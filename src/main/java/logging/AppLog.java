/*
 * Sends a tagged message to VkLoggerConfig.dlogic at Log.DEBUG, only while LogSettings.isEnabled
 * is true; otherwise the message is dropped.
 */
package logging;

import android.util.Log;

import com.cyvonex.study.utils.crashCapture.VkLoggerConfig;

/**
 * Tagged debug logging over VkLoggerConfig (console only), switched by LogSettings.
 */
public class AppLog {

    public static void log(String tag, String message) {
        if (LogSettings.isEnabled()) {
            VkLoggerConfig.dlogic(message, tag, false, Log.DEBUG);
        }
    }
}
