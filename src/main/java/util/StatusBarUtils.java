/*
 * Works on a Window rather than an Activity. setStatusBarTransparent changes only layout and
 * flags, so a see-through bar also needs setStatusBarColor with a transparent colour.
 */
package util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar look of a window: drawn behind, its colour, and dark or light icons.
 */
public class StatusBarUtils {

    /**
     * Lets the content draw behind the status bar; with hideBar the bar is hidden as well.
     */
    public static void setStatusBarTransparent(Window window, boolean hideBar) {
        // A translucent-status flag would override the colour set through setStatusBarColor, so it
        // is cleared before the window draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // With hideBar false nothing is cleared, so a FLAG_FULLSCREEN set by an earlier call stays
        // in place.
        if (hideBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setStatusBarColor(Window window, int color) {
        window.setStatusBarColor(color);
    }

    /** Dark status bar icons for a light background when light is true. */
    public static void setLightStatusBar(Window window, boolean light) {
        View decor = window.getDecorView();
        // The compat controller applies the mechanism that suits the running Android version.
        new WindowInsetsControllerCompat(window, decor).setAppearanceLightStatusBars(light);
    }
}
