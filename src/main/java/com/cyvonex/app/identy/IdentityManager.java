/*
 * init stores the Application and mode in the single static instance. It must run before any
 * getter, since every getter reads that Application. Each getter queries PackageManager or Walle
 * again on every call. getIdentityParams collects four values under fixed keys.
 */
package com.cyvonex.app.identy;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvonex.study.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import com.meituan.android.walle.WalleChannelReader;

/**
 * Who this install is: device id, app version and build, and the channel it was packaged for.
 * The Application calls init; the getters read the package on every call.
 */
public class IdentityManager {

    public enum Mode {
        RELEASE
    }

    private static final IdentityManager INSTANCE = new IdentityManager();

    private Application application;
    private Mode mode;

    public static void init(Application application, Mode mode) {
        INSTANCE.application = application;
        INSTANCE.mode = mode;
    }

    public static IdentityManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        // DeviceUtils reads the Android id through the stored application.
        return DeviceUtils.getAndroidId(application);
    }

    public String getAppVersion() {
        try {
            String name = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            // versionName may be absent from the manifest, giving null. That case becomes an empty
            // string, as does a package that cannot be found.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getBuildVersion() {
        try {
            // versionCode as decimal text; for example 120 gives "120".
            return String.valueOf(application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel Walle wrote into the APK, else the manifest's channel_name.
     */
    public String getChannel() {
        String channel = WalleChannelReader.getChannel(application);
        // A null or empty Walle channel falls through to the manifest meta-data.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            // GET_META_DATA is needed, or metaData is not filled in.
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get returns the raw value. A numeric channel_name such as 1001 comes back as an
            // Integer, and toString gives "1001".
            Object name = metaData == null ? null : metaData.get("channel_name");
            return name == null ? "" : name.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The identity sent with the parent app's requests as query parameters.
     */
    public Map<String, String> getIdentityParams() {
        // A new map on each call. app_version, build_version and channel are never null, since
        // those getters turn failures into an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("device_id", getDeviceId());
        params.put("app_version", getAppVersion());
        params.put("build_version", getBuildVersion());
        params.put("channel", getChannel());
        return params;
    }
}
