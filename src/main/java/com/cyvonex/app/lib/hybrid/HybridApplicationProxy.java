/*
 * Startup step that initialises HyperEngine, installs the host guard, registers the JS-facing
 * function modules, and routes page URLs to local offline packages. It also subscribes to remote
 * config for resource interception rules. Afterwards it reads local settings from a content
 * provider and a local header file: these can turn on WebView debugging and fill static WebHeaders
 * fields with stage routing, multi-device control and oscar values. Most failures are swallowed,
 * so startup continues with defaults.
 */
package com.cyvonex.app.lib.hybrid;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.mapping.LocalMapping;
import cn.com.cyvonex.medusa.annotation.Start;

import com.google.gson.Gson;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.lib.hybrid.bean.StaticSourceInterceptBean;
import com.cyvonex.app.lib.hybrid.config.ParkedDomainConfig;
import com.cyvonex.app.lib.hybrid.function.Apply;
import com.cyvonex.app.lib.hybrid.function.AudioRecord;
import com.cyvonex.app.lib.hybrid.function.BabySwitchModule;
import com.cyvonex.app.lib.hybrid.function.Clipboard;
import com.cyvonex.app.lib.hybrid.function.FileUpload;
import com.cyvonex.app.lib.hybrid.function.IMEntry;
import com.cyvonex.app.lib.hybrid.function.Location;
import com.cyvonex.app.lib.hybrid.function.NetModule;
import com.cyvonex.app.lib.hybrid.function.Phone;
import com.cyvonex.app.lib.hybrid.function.Photo;
import com.cyvonex.app.lib.hybrid.function.Screen;
import com.cyvonex.app.lib.hybrid.function.StatusBarModule;
import com.cyvonex.app.lib.hybrid.function.TrackModule;
import com.cyvonex.app.lib.hybrid.function.Voice;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.UrlRequest;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import remoteconfig.RemoteConfigManager;

import webheaders.WebHeaders;

/**
 * Runs after the LConfig start step, as declared in the after attribute.
 */
@Start(name = "LHybrid", after = "LConfig")
public class HybridApplicationProxy implements ApplicationLifecycleCallbacks {
    private static final String REMOTE_CONFIG_KEY = "static_resource_config";
    private static final String TAG = "HybridApplicationProxy";
    /**
     * Stored in onCreate; queryMoreControlFromLocal reads this instead of its context argument.
     */
    private Application app;

    /**
     * Deletes depth first, the directory itself included, and stops at the first child that cannot
     * be deleted, leaving the rest in place. A null file counts as success, which covers a missing
     * external cache directory.
     */
    private static boolean deleteDir(File file) {
        if (file == null) {
            return true;
        }
        if (file.isDirectory()) {
            String[] strings = file.list();
            for (String str : strings) {
                boolean delete = deleteDir(new File(file, str));
                if (!delete) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Domain and content-type lists replace the engine's only when non-empty, so an empty or
     * missing list keeps the previous one. If hybrid_config is absent, the track-switch line
     * throws after both lists are applied, and the catch hides it.
     */
    private static void handleConfig(String s) {
        if (s == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            StaticSourceInterceptBean intercerbBean
                    = gson.fromJson(s, StaticSourceInterceptBean.class);
            if (intercerbBean != null) {
                ArrayList<String> array
                        = intercerbBean.getDomain_whitelist();
                if (null != array && array.size() > 0) {
                    HyperEngine.setDomainWhitelist(array);
                }
                ArrayList<String> preArray
                        = intercerbBean.getContenttype_blacklist();
                if (null != preArray && preArray.size() > 0) {
                    HyperEngine.setContentTypeBlacklist(preArray);
                }
                //设置H5打点开关
                HyperEngine.setTrackEnabled(intercerbBean.getHybrid_config().getIsTrack());
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * If the provider is missing, throws, or returns null, this stays true and debugging stays
     * off. A returned bundle without the key yields false, which turns debugging on.
     */
    private static boolean isH5DebugDisabledFromLocal(Context context) {
        boolean disabledFromLocal = true;
        try {
            BaseBundle call = context.getContentResolver().call(Uri.parse("content://config.learnhub.example"), "getH5DebugConfig", null, null);
            if (call != null) {
                disabledFromLocal = call.getBoolean("h5DebugDisabled");
            }
        } catch (Exception e) {

        }
        Logger.debug(TAG, "isH5DebugDisabledFromLocal result: " + disabledFromLocal);
        return disabledFromLocal;
    }

    /**
     * Any provider failure, null result or missing key leaves the feature off.
     */
    private static boolean isMoreControlEnabledFromLocal(Context context) {
        boolean enabledFromLocal = false;
        try {
            BaseBundle call = context.getContentResolver().call(Uri.parse("content://config.learnhub.example"), "getMoreControlConfig", null, null);
            if (call != null) {
                enabledFromLocal = call.getBoolean("moreControlEnabled", false);
            }

        } catch (Exception e) {

        }
        Logger.debug(TAG, "isMoreControlEnabledFromLocal result: " + enabledFromLocal);
        return enabledFromLocal;
    }

    /**
     * Only when the provider enables it, copies non-empty roomId, isMaster and device values into
     * WebHeaders. Missing or empty values leave the earlier fields unchanged.
     */
    private void queryMoreControlFromLocal(Context context, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        boolean moreControlEnabledFromLocal = isMoreControlEnabledFromLocal(app);
        if (moreControlEnabledFromLocal) {
            String roomId = headers.get("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                WebHeaders.roomId = roomId;
                Logger.debug(TAG, "H5 more control by one key = roomId,value = " + roomId);
            }
            String isMaster = headers.get("isMaster");
            if (!TextUtils.isEmpty(isMaster)) {
                WebHeaders.isMaster = isMaster;
                Logger.debug(TAG, "H5 more control by one key = isMaster,value = " + isMaster);
            }
            String device = headers.get("device");
            if (!TextUtils.isEmpty(device)) {
                WebHeaders.device = device;
                Logger.debug(TAG, "H5 more control by one key = device,value = " + device);
            }
        }
    }

    /**
     * Whenever headers exist, all oscar fields are overwritten. The switch is on only for the
     * exact string "1", and oscarParams becomes null when its key is absent.
     */
    private void queryOscarControlFromLocal(Context context, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        String oscarSwitchEnable = headers.get("oscar_switch_enable");
        WebHeaders.oscarParams = headers.get("oscar_params");
        WebHeaders.oscarEnabled = TextUtils.equals(oscarSwitchEnable, "1");
        JSONObject jsonObject = new JSONObject();
        try {
            // Produces JSON such as deviceName "brand manufacturer model" and os "codename
            // sdkInt", each part separated by one space.
            jsonObject.put("deviceName", Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL).put("os", Build.VERSION.CODENAME + " " + Build.VERSION.SDK_INT);
        } catch (JSONException e) {

        }
        WebHeaders.deviceInfo = jsonObject.toString();
    }


    /**
     * Does nothing outside the stage environment. In stage, it clears the internal and external
     * cache directories on every start, even when headers could not be read. Then, if a dtab
     * routing header is present, it stores its key and value in WebHeaders.
     */
    private void queryStageHeaderFromLocal(Context context, Map<String, String> headers) {
        String source = environment.EnvConfig.getInstance(context).getEnvName();
        boolean stage = TextUtils.equals("stage", source);
        if (!stage) {
            return;
        }
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
        if (headers == null) {
            return;
        }
        String dtabLocal = headers.get("l5d-ctx-dtab");
        if (!TextUtils.isEmpty(dtabLocal)) {
            Logger.debug(TAG, "WebView add header：" + "key = l5d-ctx-dtab" + " , value = ：" + dtabLocal);
            WebHeaders.dtabHeaderKey = "l5d-ctx-dtab";
            WebHeaders.dtabHeaderValue = dtabLocal;
        }
    }

    /**
     * Runs once at startup. The header queries come last so they see what readHeaders returned,
     * and each handles a null map.
     */
    @Override
    public void onCreate(Application application) {
        this.app = application;

        boolean releaseModel = false;
        // The release flag passed to the engine is always false.
        HyperEngine.init(application, releaseModel);
        HyperEngine.setProduct("parent");

        // The guard starts with no whitelist, so inspect uses its default host pattern until the
        // remote list arrives.
        AppGuard guard = new AppGuard();
        guard.registerListener();
        HyperEngine.setGuard(guard);

        HyperEngine.registerModule(Apply.class);
        HyperEngine.registerModule(Phone.class);
        HyperEngine.registerModule(NetModule.class);
        HyperEngine.registerModule(TrackModule.class);
        HyperEngine.registerModule(Clipboard.class);
        HyperEngine.registerModule(IMEntry.class);
        HyperEngine.registerModule(StatusBarModule.class);
        HyperEngine.registerModule(Photo.class);

        HyperEngine.registerModule(BabySwitchModule.class);

        HyperEngine.registerModule(Screen.class);
        HyperEngine.registerModule(Voice.class);

        HyperEngine.registerModule(Location.class);
        HyperEngine.registerModule(AudioRecord.class);
        HyperEngine.registerModule(FileUpload.class);

        HyBooster.init(application);
        HyperEngine.setUrlInterceptor(new UrlInterceptor() {

            @Override
            public UrlRequest process(UrlRequest url) {
                // Pages whose offline package is released load from its local file.
                String local = LocalMapping.generTargetUrl(url.getUrl());
                // Without a mapping the request keeps its original URL; the same object is
                // returned either way.
                if (LocalMapping.localUrlMapping(local)) {
                    url.setUrl(local);
                }
                return url;
            }
        });
        requestResourceInterceptRegular();
        startup.StartupTracker.init(application);
        // Debugging is enabled only when the provider answers and does not report it disabled.
        if (!isH5DebugDisabledFromLocal(application)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        Map<String, String> headers = null;
        // A read failure leaves headers null.
        try {
            headers = new localconfig.LocalHeaderReader(application).readHeaders();
        } catch (Exception e) {

        }

        queryStageHeaderFromLocal(application, headers);
        queryMoreControlFromLocal(application, headers);
        queryOscarControlFromLocal(application, headers);
        ParkedDomainConfig.getInstance().registerConfigListener();
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void requestResourceInterceptRegular() {
        // Every push to this key re-applies the interception rules through handleConfig.
        RemoteConfigManager.getInstance().addCustomListener(REMOTE_CONFIG_KEY, new CustomConfigListener() {
            @Override
            public void onConfigComming(String s) {
                handleConfig(s);
            }
        });
    }
}
