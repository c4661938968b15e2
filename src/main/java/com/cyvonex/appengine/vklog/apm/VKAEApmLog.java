/*
 * ILog implementation that passes log records to the APM engine. Each logLevel overload accepts a
 * record only when the destination mask includes DEST_A and the level reaches the configured APM
 * threshold. It then takes an event category from hwatoEvent and an event id from hwatoType, or
 * from event_id when hwatoType is empty. It removes the hwatoEvent and hwatoType keys and sends
 * the rest of the JSON. Static helpers initialise the engine with a product id and later update it
 * with a user id.
 */
package com.cyvonex.appengine.vklog.apm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import apm.ApmEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class VKAEApmLog implements ILog {

    @Override
    public void logLevel(JSONObject jsonObject, int level, VKAELogDest dest) {
        if (jsonObject == null) {
            return;
        }
        // The bitwise test lets a combined destination still reach APM when it contains DEST_A.
        // Example: with the threshold at 8, a record at level 4 is dropped and one at 8 or 16
        // passes.
        if ((dest.getValue() & VKAELogDest.DEST_A.getValue()) != 0 && level >= VKAELoggerClient.getInstance().getCommonConfig().getApmLogLevel()) {
            try {
                // The copy lets the two keys be removed without altering the caller's object.
                JSONObject json = new JSONObject(jsonObject.toString());
                String hwatoEvent = json.optString("hwatoEvent");
                String hwatoType = json.optString("hwatoType");
                // Example: {hwatoType:"x", event_id:"y"} sends id x. If hwatoType is missing or
                // empty it sends y, and if event_id is missing too it sends an empty string.
                String eventId = TextUtils.isEmpty(hwatoType) ? json.optString("event_id") : hwatoType;
                json.remove("hwatoEvent");
                json.remove("hwatoType");
                ApmEngine.getInstance().sendEvent(changeEventType(hwatoEvent), eventId, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static EventType changeEventType(String hwatoEvent) {
        // Null, empty or unknown names all map to other, and the matching is case-sensitive.
        EventType eventType = EventType.other;
        if (!TextUtils.isEmpty(hwatoEvent)) {
            switch (hwatoEvent) {
                case "performance":
                    eventType = EventType.performance;
                    break;
                case "business":
                    eventType = EventType.business;
                    break;
                case "resource":
                    eventType = EventType.resource;
                    break;
                case "network":
                    eventType = EventType.network;
                    break;
                case "business_err":
                    eventType = EventType.business_err;
                    break;
            }
        }
        return eventType;
    }

    @Override
    public void logLevel(VKAEBean bean, int level, VKAELogDest dest) {
        if (bean != null && (dest.getValue() & VKAELogDest.DEST_A.getValue()) != 0 && level >= VKAELoggerClient.getInstance().getCommonConfig().getApmLogLevel()) {
            try {
                String hwatoEvent = bean.getHwatoEvent();
                String hwatoType = bean.getHwatoType();
                String eventId = TextUtils.isEmpty(hwatoType) ? bean.getEvent_id() : hwatoType;
                // The bean is serialised with Gson and parsed again, so this overload also sends a
                // JSONObject.
                String jsonStr = new Gson().toJson(bean);
                JSONObject jsonObject = new JSONObject(jsonStr);
                jsonObject.remove("hwatoEvent");
                jsonObject.remove("hwatoType");
                ApmEngine.getInstance().sendEvent(changeEventType(hwatoEvent), eventId, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static void initApmConfig(Application context, String productId) {
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId(productId);
        ApmEngine.getInstance().init(context, apmConfig);
    }

    /**
     * Builds a new APMConfig that carries the product id together with the user id and passes it
     * to updateConfig instead of init.
     */
    public static void setApmConfig(String productId, String userId) {
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId(productId);
        apmConfig.setUserId(userId);
        ApmEngine.getInstance().updateConfig(apmConfig);
    }
}
