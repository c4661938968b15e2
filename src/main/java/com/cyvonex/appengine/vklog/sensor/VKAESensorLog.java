/*
 * Turns accepted entries into Sensors Analytics events. Both logLevel forms build a fresh
 * JSONObject. accepts then checks the DEST_S bit and the sensor level. track takes page_type as
 * the event name and prefixes event_id before SensorsDataAPI.track. initSensorConfig starts the
 * SDK that every other call here reaches through sharedInstance, so it comes first.
 */
package com.cyvonex.appengine.vklog.sensor;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.appengine.vklog.CommonConfig;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks entries to Sensors Analytics: page_type is the event name and the other fields are its
 * properties. With a configured saPrefix the event_id is sent as prefix + "_" + event_id, which
 * TrackInterceptor strips again.
 */
public class VKAESensorLog implements ILog {

    @Override
    public void logLevel(JSONObject jsonObject, int level, VKAELogDest dest) {
        if (jsonObject == null || !accepts(level, dest)) {
            return;
        }
        try {
            // Copying through the JSON text means removing page_type below leaves the caller's
            // object untouched.
            track(new JSONObject(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logLevel(VKAEBean bean, int level, VKAELogDest dest) {
        if (bean == null || !accepts(level, dest)) {
            return;
        }
        try {
            track(new JSONObject(new Gson().toJson(bean)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean accepts(int level, VKAELogDest dest) {
        // A dest without bit 1, or a level below the sensor threshold, drops the entry.
        return (dest.getValue() & VKAELogDest.DEST_S.getValue()) != 0
                && level >= VKAELoggerClient.getInstance().getCommonConfig().getSensorLogLevel();
    }

    private static void track(JSONObject properties) throws JSONException {
        // optString gives an empty string when page_type is absent, so such an entry is passed on
        // with an empty event name.
        String eventName = properties.optString("page_type");
        properties.remove("page_type");
        String prefix = VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix();
        String eventId = properties.optString("event_id");
        // With prefix "vk" and event_id "42", the property becomes "vk_42". If either is empty,
        // the id is left as it was, or stays absent.
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(eventId)) {
            properties.put("event_id", prefix + "_" + eventId);
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public static void initSensorConfig(Application context, boolean debug) {
        CommonConfig config = VKAELoggerClient.getInstance().getCommonConfig();
        SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(config.getSaUrl()));
        SensorsDataAPI.sharedInstance().setDebugMode(debug ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK : SensorsDataAPI.DebugMode.DEBUG_OFF);
    }

    /**
     * Registers the bean's set fields as super properties of every later event.
     */
    public static void registerCommonParams(VKAEBean bean) {
        try {
            SensorsDataAPI.sharedInstance().registerSuperProperties(new JSONObject(new Gson().toJson(bean)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(String userId) {
        // Ties later events to userId through the SDK's login.
        SensorsDataAPI.sharedInstance().login(userId);
    }
}
