/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss SSS" in the device's time zone. A new
 * SimpleDateFormat per call avoids sharing that class, which isn't thread-safe.
 */
package common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times in the speech engine's log, to the millisecond.
 */
public class TimeUtil {

    /** The time now on this device. */
    public static String localTime() {
        return formatTime(System.currentTimeMillis());
    }

    /** A time in milliseconds since the epoch (as the speech server stamps its answers). */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date(time));
    }
}
