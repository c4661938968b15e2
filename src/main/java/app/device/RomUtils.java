/*
 * Compares Build.MANUFACTURER with a fixed vendor name, ignoring case, so only an exact name
 * matches: a manufacturer string with extra words matches none of them.
 */
package app.device;

import android.content.Context;
import android.os.Build;

/**
 * Which vendor ROM the device runs, told by Build.MANUFACTURER.
 */
public class RomUtils {

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Called on the literal, so a null MANUFACTURER gives false instead of throwing.
     */
    private static boolean isManufacturer(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
