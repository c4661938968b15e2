/*
 * Turns the outcome of a module call into an APM event named after the call: success carries no
 * properties, and failure carries the message and code.
 */
package oc;

import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.ApmHelper;

/**
 * Reports the outcome of a JS module call ("module/method") as an APM business event.
 */
public class Analytics {

    public static void reportSuccess(String api) {
        ApmHelper.logEvent(EventType.business, api, new JSONObject());
    }

    public static void reportFailure(String api, String message, String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            // put with a null value removes the key, so a null message or code is left out instead
            // of being stored as null.
            jsonObject.put("message", message);
            jsonObject.put("code", code);
        } catch (JSONException e) {
        }
        // Logged even if a put failed, with whatever properties were set before the failure.
        ApmHelper.logEvent(EventType.business_err, api, jsonObject);
    }
}
