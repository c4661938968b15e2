/*
 * Two thin wrappers over WindowCompat. Calling setDecorFitsSystemWindows with false lets content
 * run under the system bars, and setLightStatusBar then keeps the icons readable over a light
 * page.
 */
package widget;

import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Window styling of the full-screen pages: edge-to-edge drawing and the status bar icon colour.
 */
public class WindowStyleHelper {

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }

    /**
     * Dark status bar icons when light is true, for a light page behind the status bar.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        // The controller comes from WindowCompat and works on the decor view of the given window.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
