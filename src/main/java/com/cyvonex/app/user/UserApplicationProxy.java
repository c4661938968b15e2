/*
 * The user module's hook into the Application lifecycle. onCreate calls UserManager.getInstance
 * with the Application and discards the result, so only the call itself matters. The other three
 * callbacks do nothing.
 */
package com.cyvonex.app.user;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import lb.UserManager;

/**
 * Start of the user module: its UserManager is made over the Application.
 */
public class UserApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        UserManager.getInstance(application);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
