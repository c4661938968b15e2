/*
 * Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan:autosize, not served): rewrites the
 * density of a Resources so that the screen is as many dp wide (or high) as the design.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        boolean baseOnWidth = config.isBaseOnWidth();
        int designSize = baseOnWidth ? config.getDesignWidthInDp() : config.getDesignHeightInDp();
        int screenSize = baseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (designSize <= 0 || screenSize <= 0) {
            return;
        }
        float density = screenSize * 1.0f / designSize;
        float fontScale = config.isExcludeFontScale() ? 1f : resources.getConfiguration().fontScale;
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.density = density;
        dm.scaledDensity = density * fontScale;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
