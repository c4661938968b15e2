package logging;

/**
 * Tagged debug and info logging, switched by LogSettings: the name some callers use for
 * Logger2's debug and info.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Logger2.debug(tag, message);
    }

    public static void info(String tag, String message) {
        Logger2.info(tag, message);
    }
}
