/*
 * Mirrors the Application callbacks of the same names, so each module can react to app creation,
 * configuration changes and memory pressure.
 */
package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Application lifecycle of a module, dispatched by app.module.ModuleManager.
 */
public interface ApplicationLifecycleCallbacks {

    void onCreate(Application application);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
}
