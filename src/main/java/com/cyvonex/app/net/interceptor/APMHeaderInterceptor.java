/*
 * Adds two headers to every outgoing OkHttp request before passing it down the chain. One header
 * carries the string built by ApmEngine's buildCommonInfo. The other is a User-Agent built from
 * the app's version name and the Android release. The Context given to the constructor is kept for
 * the interceptor's lifetime and is used on each request to look up the package version.
 */
package com.cyvonex.app.net.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import apm.ApmEngine;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * APM 自动化APM信息收集,添加traceid信息
 */

public class APMHeaderInterceptor implements Interceptor {
    private Context mContext;

    public APMHeaderInterceptor(Context context) {
        this.mContext = context;
    }

    /**
     * Builds e.g. "CYVONEX ying yu/3.2.0(Android;12)"; if the package lookup fails the version part
     * is left empty.
     */
    public String getUserAgent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appVersionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // If versionName is null, string concatenation writes the text "null" into the version
            // slot.
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "CYVONEX " + "ying yu" + "/" + appVersionName + "("+ "Android" + ";" + Build.VERSION.RELEASE + ")";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Both header values are rebuilt for every request rather than cached, so each request
        // gets fresh APM info and the current version name.
        String apmHeader = ApmEngine.getInstance().buildCommonInfo();
        // OkHttp's addHeader appends rather than replaces, so a User-Agent already set on the
        // request stays alongside this one.
        return chain.proceed(request.newBuilder().addHeader("VTrace-Only-Key", apmHeader).addHeader("User-Agent",getUserAgent(this.mContext)).build());
    }
}
