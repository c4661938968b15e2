package plugin;

import android.app.Application;

import app.module.ModuleManager;

/**
 * Starts the medusa modules that run before the privacy consent: each is registered by class name
 * (one that is not in the app is skipped), for the main process, and gets the Application's onCreate.
 * ConfigHelper.initConfigInfo must have run, since the log module reads its config.
 */
public class PluginInitializer {

    private static final String[] MODULES = {
            "com.cyvonex.appengine.vklog.AELogMedusa",
    };

    public static void init(Application application) {
        for (String module : MODULES) {
            ModuleManager.registerCallbacks(module, new String[0]);
        }
        ModuleManager.dispatchCreate(application);
    }
}
