/*
 * When the application is created, starts the device-identifier SDK setup. It then fetches a
 * vendor advertising ID on a new background thread, but only when the install channel is exactly
 * "huaweimarket" or "honor". The remaining lifecycle callbacks do nothing.
 */
package com.cyvonex.app.oaid;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.oaid.manager.OaidManager;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import tracking.SensorsTracker;

public class OaidApplicationProxy implements ApplicationLifecycleCallbacks {

    private static final String TAG = "OaidApplicationProxy";


    @Override
    public void onCreate(final Application application) {
        final OaidManager oaidManager = new OaidManager();
        // If the certificate file is already stored, the whole SDK setup, including InitSdk, runs
        // synchronously here before the thread below starts.
        oaidManager.initMdidSdk(application);
        // The channel is read once on the calling thread, and the thread uses this captured value.
        final String channel = IdentityManager.getInstance().getChannel();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Any other channel string, including null, skips both lookups, and the thread
                    // ends without storing anything.
                    boolean isHuawei = "huaweimarket".equals(channel);
                    boolean isHonor = "honor".equals(channel);
                    if (isHuawei) {
                        oaidManager.loadHuaweiAdId();
                    } else if (isHonor) {
                        oaidManager.loadHonorAdId();
                    }
                } catch (Exception e) {
                    // A failure is reported only as a tracking event, and no vendor ID is stored.
                    SensorsTracker.trackPageTrigger("oaid_ad_oaid_init_error", null);
                }
            }
        }.start();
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
