/*
 * Starts the log module by calling its onCreate with the application; it is the only plugin
 * started here.
 */
package plugin;

import android.app.Application;

import com.cyvonex.appengine.vklog.AELogMedusa;

/**
 * Starts the plugins that run before the privacy consent (the log module). The modules that wait
 * on the consent are registered with app.module.ModuleManager and started by VKFMApp.init.
 * ConfigHelper.initConfigInfo must have run, since the log module reads its config.
 */
public class PluginInitializer {

    public static void init(Application application) {
        // A new instance on each call, so calling init twice runs the module's onCreate twice.
        new AELogMedusa().onCreate(application);
    }
}
