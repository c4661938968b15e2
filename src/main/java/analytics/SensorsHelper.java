/*
 * Thin static wrappers over the Sensors Analytics SDK singleton. initSdk must run first: it starts
 * the SDK with the config's server URL and sets DEBUG_ONLY for Mode.Debug or DEBUG_OFF for any
 * other mode. The other methods fetch that same shared instance by context to register super
 * properties, flush queued events or track one event.
 */
package analytics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import me.zeyuan.lib.tracker.core.Mode;

import org.json.JSONObject;

public class SensorsHelper {
    public static void registerSuperProperties(Context context, SuperProperties superProperties) {
        SensorsDataAPI.sharedInstance(context).registerSuperProperties(superProperties.toJson());
    }

    public static void flushEvents(Context context) {
        SensorsDataAPI.sharedInstance(context).flush();
    }

    public static void initSdk(Context context, SensorsConfig sensorsConfig) {
        SensorsDataAPI.DebugMode debugMode;
        if (sensorsConfig.getMode() == Mode.Debug) {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_ONLY;
        } else {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        }
        // Starts the SDK singleton that the other helpers later fetch with
        // sharedInstance(context). The 6.x SDK takes no configure URL, so configOptions is unused.
        SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(sensorsConfig.getServerUrl()));
        SensorsDataAPI.sharedInstance().setDebugMode(debugMode);
    }

    /**
     * Returns true whenever track returns without throwing, so the boolean does not reflect what
     * the SDK did with the event.
     */
    public static boolean trackEvent(Context context, String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).track(eventName, properties);
        return true;
    }
}
