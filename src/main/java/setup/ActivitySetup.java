/*
 * Sets one window flag on the activity; passing the same value as flag and mask turns on that bit
 * alone and leaves the window's other flags as they were.
 */
package setup;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window setup a web screen needs before its layout is inflated: hardware acceleration, which a
 * WebView's video and canvas drawing need, only applies to views added after the flag is set.
 */
public class ActivitySetup {

    public static void apply(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
