/*
 * Sends events and global properties to the Sensors SDK through SensorsHelper, using the context
 * that init stored, so init must come before track or setPublicProperties.
 */
package sensortrack;

import android.content.Context;

import analytics.SensorsHelper;
import analytics.SuperProperties;

import com.cyvonex.app.lib.evmonitor.Core.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import trackprops.PublicProperties;

/**
 * Tracks to the Sensors Analytics SDK (started by the app before the statistics module); the
 * global properties are its super properties.
 */
public class SensorTracker implements Tracker {
    private Context context;
    /** The keys this tracker registered last, so that the ones dropped since are unregistered. */
    private Set<String> registeredKeys = new HashSet<>();

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void track(String eventId, JSONObject properties) {
        SensorsHelper.trackEvent(context, eventId, properties);
    }

    @Override
    public void setPublicProperties(PublicProperties publicProperties) {
        Map<String, Object> global = publicProperties.getGlobalProperties();
        // A copy of the keys, so later changes to the caller's map can't alter what is remembered
        // as registered.
        Set<String> keys = global == null ? new HashSet<String>() : new HashSet<>(global.keySet());
        // With {a, b} registered before and {b, c} now, a is unregistered, b and c are registered,
        // and {b, c} is remembered; a null map unregisters every key from before.
        for (String key : registeredKeys) {
            if (!keys.contains(key)) {
                SensorsDataAPI.sharedInstance(context).unregisterSuperProperty(key);
            }
        }
        if (global != null) {
            SensorsHelper.registerSuperProperties(context, new SuperProperties(global));
        }
        registeredKeys = keys;
    }
}
