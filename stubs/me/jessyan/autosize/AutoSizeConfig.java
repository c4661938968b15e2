/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan:autosize, not served): holds the
 * design size read from the manifest meta-data design_width_in_dp / design_height_in_dp, the
 * screen size and the flags that AutoSizeCompat converts with.
 */
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Holds one shared set of sizes and flags for AutoSizeCompat: init fills the design size from the
 * manifest meta-data and the screen size from the display metrics. Where the meta-data is missing
 * or its keys are absent, the design size stays 0 in this stub, so AutoSizeCompat then leaves the
 * density unchanged. The vertical flag is stored but never read here.
 */
public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private int designWidthInDp;
    private int designHeightInDp;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private boolean baseOnWidth = true;
    private boolean useDeviceSize;
    private boolean excludeFontScale;
    private boolean vertical;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Called by InitProvider when the app starts, as the library does.
     */
    void init(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidthInDp = meta.getInt("design_width_in_dp");
                designHeightInDp = meta.getInt("design_height_in_dp");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Resources res = application.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    public AutoSizeConfig setVertical(boolean vertical) {
        this.vertical = vertical;
        return this;
    }

    int getDesignWidthInDp() {
        return designWidthInDp;
    }

    int getDesignHeightInDp() {
        return designHeightInDp;
    }

    int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Without the device size, the status bar is not part of the height to fill.
     */
    int getScreenHeight() {
        return useDeviceSize ? screenHeight : screenHeight - statusBarHeight;
    }

    boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    boolean isExcludeFontScale() {
        return excludeFontScale;
    }
}
