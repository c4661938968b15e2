/*
 * Starts Bugly crash reporting with the debug or release app id chosen by ConfigFlags.isDebug,
 * then tags reports with the current user id or a device fallback.
 */
package com.cyvonex.vkradio.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.fm.vkloginui.LoginUiConfig;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvonex.study.utils.DeviceUtils;

import lb.UserManager;
import config.ConfigFlags;

public class CrashReportUtils {

    public static void initCrashReport(Application app) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        if (!ConfigFlags.isDebug) {
            // The third argument is the SDK's debug flag, on only in debug builds.
            CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false, strategy);
        } else {
            CrashReport.initCrashReport(app, "YOUR_BUGLY_DEBUG_APP_ID", true, strategy);
        }
        setCrashUserId(app);
    }

    public static void setCrashUserId(Context context) {
        String studentId = UserManager.getInstance(context).getStudentId();
        // A student id equal to the secondary client id counts as no user. It then falls back to
        // device info, and to "default" if that is empty too.
        if (LoginUiConfig.INSTANCE.getClientIdSecondary().equals(studentId)) {
            studentId = "";
        }
        if (TextUtils.isEmpty(studentId)) {
            studentId = DeviceUtils.getDeviceInfo();
        }
        CrashReport.setUserId(TextUtils.isEmpty(studentId) ? "default" : studentId);
    }
}
