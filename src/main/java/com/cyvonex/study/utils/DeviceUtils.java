/*
 * Reads identifiers of the device and of the installed app, plus screen and memory sizes.
 * getDeviceInfo, the version getters and packageInfo use ApplicationHelper's context, so it must
 * be set before they run; the others use the Context passed in. Missing app values come back as ""
 * or 0 rather than null, while the Build fields are returned as the system holds them.
 */
package com.cyvonex.study.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Device and app facts sent with requests and logs. The methods without a Context read
 * ApplicationHelper's context.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so callers can concatenate or compare it without a null check.
        return id == null ? "" : id;
    }

    /**
     * The id that identifies this device to the servers: the Android id.
     */
    public static String getDeviceInfo() {
        return getAndroidId(ApplicationHelper.getmAppContext());
    }

    private static PackageInfo packageInfo() {
        Context context = ApplicationHelper.getmAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks itself up by its own package name; if that fails, the getters below
            // fall back to "" and 0.
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics measures the full display, whereas resource metrics can leave the system
        // bars out.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * The whole screen in pixels, system bars included.
     */
    public static int getRealScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getRealScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    /**
     * The screen diagonal in inches.
     */
    public static float getScreenInch(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        // Pixels divided by physical dots per inch give the inches of each side. For example, 1080
        // × 1920 px at 400 dpi both ways is 2.7 by 4.8 inches, and the square root of 2.7² + 4.8²
        // gives a diagonal of about 5.51.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return (float) Math.sqrt(width * width + height * height);
    }

    /**
     * Total memory in MB.
     */
    public static long getRAMMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, and dividing by 1,048,576 truncates, so 4,294,967,296 bytes gives
        // 4096.
        return memoryInfo.totalMem / (1024 * 1024);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }
}
