/*
 * Every method works on the given activity's window or decor view. The aliases (setColor,
 * setLightStatusBar, setLightMode, setDarkIcons, setImmersive, setTranslucent, statusBarHeight)
 * forward unchanged to the methods that do the work. The visibility methods read the current flags
 * and change only their own bits, so light mode and full-screen layout can be set in any order.
 */
package util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look of the login screens. The light-mode setters all mean the same: dark icons on a
 * light bar; the full-screen ones lay the content out under a see-through bar.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window paints the colour passed to setStatusBarColor only when it draws the system
        // bar backgrounds itself, so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; the other visibility flags read above
        // are written back unchanged.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        setStatusBarLightMode(activity, light);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setStatusBarLightMode(activity, light);
    }

    public static void setDarkIcons(Activity activity, boolean dark) {
        // dark=true sets the same light-mode bit, because dark icons are what light mode means.
        setStatusBarLightMode(activity, dark);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN puts content under the status bar, and LAYOUT_STABLE keeps the
        // reported insets steady. Clearing removes just these two bits. The bar itself is neither
        // hidden nor recoloured here.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(fullScreen ? flags | layout : flags & ~layout);
    }

    public static void setImmersive(Activity activity, boolean immersive) {
        setFullScreen(activity, immersive);
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        setFullScreen(activity, translucent);
    }

    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the view set with setContentView; when there
        // is no content view yet, the call does nothing.
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
        }
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimen by name. A lookup result of 0 means not found, and the
        // method then returns 0 instead of throwing. The value is in pixels.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int statusBarHeight() {
        return getStatusBarHeight();
    }
}
