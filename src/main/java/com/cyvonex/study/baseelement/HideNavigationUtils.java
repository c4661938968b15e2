/*
 * Sets decor view flags so the layout stays stable and extends under the hidden navigation bar.
 */
package com.cyvonex.study.baseelement;

import android.view.View;
import android.view.Window;

/**
 * Immersive mode: hides the navigation bar; a swipe from the edge shows it for a moment only.
 */
public class HideNavigationUtils {

    public static void hideNavigationBar(Window window) {
        // Replaces all earlier system UI flags of the decor view, so it must be called again after
        // anything else sets them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
