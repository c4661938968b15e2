/*
 * Routes analytics through the ApmEngine singleton. init and updateUser pass it a config that
 * buildConfig makes from the user id, and the log methods forward events to it. The static enabled
 * flag, set through setEnabled, gates logEvent and logEventWithId. logOtherEvent sends regardless
 * of the flag and wraps its text as the type field.
 */
package tracking;

import android.app.Application;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import apm.ApmEngine;

public class ApmHelper {

    /**
     * Starts false, so logEvent and logEventWithId drop every event until setEnabled(true) is
     * called.
     */
    public static boolean enabled = false;

    public static void init(Application application, String userId) {
        ApmEngine.getInstance().init(application, buildConfig(userId));
    }

    /**
     * Used by both init and updateUser, so only the user id differs between the two configs.
     */
    public static APMConfig buildConfig(String userId) {
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId("01040402");
        apmConfig.setUserId(userId);
        apmConfig.setServiceId("app_apm");
        return apmConfig;
    }


    public static void setEnabled(boolean newState) {
        enabled = newState;
    }

    public static void logOtherEvent(String eventContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", eventContent);
        }catch (JSONException e){

        }
        ApmEngine.getInstance().sendEvent(EventType.other, eventContent, jsonObject);
    }

    public static void logEvent(EventType eventType, String eventContent, JSONObject jsonObject) {

        if (!enabled)
            return;
        ApmEngine.getInstance().sendEvent(eventType,eventContent,jsonObject);
    }

    public static void logEventWithId(String pageId, EventType eventType, String eventContent, JSONObject jsonObject) {
        if (!enabled)
            return;
        ApmEngine.getInstance().sendEventForPage(pageId,eventType,eventContent,jsonObject);
    }
    public static void updateUser(String userID) {
        ApmEngine.getInstance().updateConfig(buildConfig(userID));
    }
}
