/*
 * Lazily builds one process-wide WeChat API object, reads the app id from the application's
 * manifest meta-data and registers the API under that id. getInstance is synchronized, so
 * concurrent first calls create only one instance.
 */
package cn.com.cyvonex.engine.suits.vklogincore.wx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The one WeChat API of the app, registered under the app id of the manifest meta-data
 * "wx_app_id".
 */
public class WXAPIHolder {

    private static WXAPIHolder instance;

    private final IWXAPI api;

    private WXAPIHolder(Context context) {
        // Stays null when the meta-data or its key is missing or the package lookup fails, and
        // creation and registration still run with null.
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            appId = metaData == null ? null : metaData.getString("wx_app_id");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static synchronized WXAPIHolder getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the static instance never holds an Activity.
            instance = new WXAPIHolder(context.getApplicationContext());
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
