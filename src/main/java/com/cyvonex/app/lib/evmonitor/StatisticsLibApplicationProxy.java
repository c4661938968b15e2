/*
 * Startup step that initialises the analytics singleton, seeds it with app-level public
 * properties, listens for network changes, and keeps the nymph user id in step with login and
 * logout. onCreate calls Statistician.init before setProperties and before registering the
 * receiver, because both paths end in updateTrackers, which throws before init. The remaining
 * lifecycle callbacks do nothing.
 */
package com.cyvonex.app.lib.evmonitor;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.lib.evmonitor.Core.NetReceiver;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.util.HashMap;
import java.util.Map;

import nymphtrack.NymphUserStore;
import lb.UserManager;

/**
 * Runs after the LAccount and LSession start steps, as declared in the after attribute.
 */
@Start(name = "LEventMonitor", after = "LAccount,LSession")
public class StatisticsLibApplicationProxy implements ApplicationLifecycleCallbacks {

    // 业务属性
    private static final String PROPERTY_PRODUCT = "parent";
    private static final String KEY_PROPERTY_APP_NAME = "app_name";
    private static final String KEY_BUILD_VERSION = "app_build_version";
    private static final String KEY_DEVICE_ID = "app_device_id";
    private static final String KEY_PROPERTY_PRODUCT = "product";

    /**
     * Every login result, whatever its type, stores UserManager's current user id for nymph, and
     * logout stores an empty id. The listeners are never removed, so calling this twice registers
     * duplicates.
     */
    private void registerLoginInfo(final Context context) {
        final UserManager instance = UserManager.getInstance(context);
        LoginResultListener loginResultListener = new LoginResultListener() {
            @Override
            public void onResult(int type, String message) {
                // The id is read at callback time, so the stored value is whatever UserManager
                // holds when the result arrives.
                NymphUserStore.setUserId(context, instance.getUserId());
            }
        };

        instance.addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onLogoutAfter(boolean actually) {
                NymphUserStore.setUserId(context, "");
            }

            @Override
            public void onLogoutBefore(boolean active) {

            }

            @Override
            public void onPreLogout() {

            }
        });
        instance.addLoginResultListener(loginResultListener);
    }

    /**
     * Registers a new NetReceiver for the Wi-Fi state, network state and connectivity broadcasts.
     * It is never unregistered, so it lives as long as the given context.
     */
    private void registerNetChangedReciever(Context context) {

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        NetReceiver myReceiver = new NetReceiver();
        context.registerReceiver(myReceiver, filter);
    }

    @Override
    public void onCreate(Application application) {
        Statistician statistician = Statistician.getInstance();
        statistician.init(application);

        // 初始化本地业务属性
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put(KEY_PROPERTY_APP_NAME, application.getPackageName());
        stringObjectMap.put(KEY_PROPERTY_PRODUCT, PROPERTY_PRODUCT);
        // Device id and build version are read once here; they change in the public properties
        // only if set again.
        stringObjectMap.put(KEY_DEVICE_ID, IdentityManager.getInstance().getDeviceId());
        stringObjectMap.put(KEY_BUILD_VERSION, IdentityManager.getInstance().getBuildVersion());

        // Merges the four values into the global public properties and pushes them to both
        // trackers.
        statistician.setProperties(stringObjectMap);

        registerNetChangedReciever(application);

        // 注册登录信息托管
        registerLoginInfo(application.getApplicationContext());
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
}
