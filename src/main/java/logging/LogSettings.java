/*
 * One process-wide on/off switch for logging, which is on at start.
 */
package logging;

/**
 * Switch of the logging facades (Logger, LogUtils, LogUtil, AppLog): while off, their
 * debug and info output is dropped; errors always go on to Vklogger.
 */
public class LogSettings {

    /**
     * volatile, so a change made on one thread reaches log calls on every other thread.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LogSettings.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
