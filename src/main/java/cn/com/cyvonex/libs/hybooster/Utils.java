/*
 * Static helpers for the offline packages: a numeric version comparison, a main-process check and
 * a test for html urls.
 */
package cn.com.cyvonex.libs.hybooster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.net.MalformedURLException;
import java.net.URL;

public final class Utils {

    /**
     * Whether dotted version a is lower than b ("1.2" < "1.10").
     */
    public static boolean versionCompareLessthan(String a, String b) {
        // Missing parts and unparsable parts both count as 0. So "1.0" vs "1" and "1.a" vs "1.0"
        // compare equal and give false.
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parse(left[i]) : 0;
            int r = i < right.length ? parse(right[i]) : 0;
            if (l != r) {
                return l < r;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list is unavailable, the answer defaults to true.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Compares the process name with the package name, so a secondary process named
                // like "package:remote" gives false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * Whether the url's path names an html page.
     */
    public static boolean isHtml(String src) {
        String path = src;
        try {
            path = new URL(src).getPath();
        } catch (MalformedURLException e) {
        }
        return path.endsWith(".html") || path.endsWith(".htm");
    }
}
