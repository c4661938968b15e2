/*
 * Reads the environment name once from the app's manifest meta-data and caches it in a
 * process-wide singleton; every later getInstance returns that same object, whatever context it is
 * given.
 */
package environment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyvonex.study.utils.ApplicationHelper;

/**
 * The server environment the build talks to: "stage", "pre" or "online", from the manifest's
 * meta-data "env" (a build without it is online).
 */
public class EnvConfig {

    /**
     * Guarded by the class lock of the synchronized getInstance, so concurrent first calls build
     * only one EnvConfig.
     */
    private static EnvConfig instance;

    private final String envName;

    private EnvConfig(String envName) {
        this.envName = envName;
    }

    /**
     * The context is only read on the first call; a null one falls back to the app context.
     */
    public static synchronized EnvConfig getInstance(Context context) {
        if (instance == null) {
            instance = new EnvConfig(readEnvName(context != null ? context : ApplicationHelper.getmAppContext()));
        }
        return instance;
    }

    private static String readEnvName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null for a missing key or a non-string value such as an
            // integer, so both cases end at "online".
            if (info.metaData != null && info.metaData.getString("env") != null) {
                return info.metaData.getString("env");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the own package is always found
        }
        return "online";
    }

    public String getEnvName() {
        return envName;
    }
}
