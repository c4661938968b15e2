/*
 * Builds one JSON record per APM event from the event itself, the APMConfig's ids and the page
 * tracker's current page, then passes the string to ApmUploader with the header key to file it
 * under. send always uses the uploader's current common info as key, while sendForPage lets a page
 * name take its place. Neither method uses the context it is given.
 */
package apmreport;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import apm.ActivityPageTracker;

/**
 * Turns an APM event into a record (event, type, content, time, app and page info) and hands it
 * to ApmUploader.
 */
public class ApmEventSender {

    private static final ApmEventSender INSTANCE = new ApmEventSender();

    public static ApmEventSender getInstance() {
        return INSTANCE;
    }

    public void send(Context context, ActivityPageTracker pageTracker, APMConfig config,
                     EventType eventType, String type, JSONObject data) {
        // The key is read at send time, so an update between two sends changes which key each
        // record goes under.
        ApmUploader.upload(buildRecord(pageTracker, config, eventType, type, data), ApmUploader.getCommonInfo());
    }

    /**
     * pageName is the key the record is filed under (a request's VTrace-Only-Key); when empty the
     * engine's common info is used.
     */
    public void sendForPage(Context context, ActivityPageTracker pageTracker, String pageName, APMConfig config,
                            EventType eventType, String type, JSONObject data) {
        // Null and empty page names both fall back, so an empty header key is sent only when the
        // common info itself is empty.
        String key = TextUtils.isEmpty(pageName) ? ApmUploader.getCommonInfo() : pageName;
        ApmUploader.upload(buildRecord(pageTracker, config, eventType, type, data), key);
    }

    public String buildRecord(ActivityPageTracker pageTracker, APMConfig config,
                              EventType eventType, String type, JSONObject data) {
        JSONObject record = new JSONObject();
        try {
            // Null type and event become empty strings, so the record always has both keys; a null
            // data adds no content key, since JSONObject.put with a null value removes the key.
            record.put("type", type == null ? "" : type);
            record.put("event", eventType == null ? "" : eventType.name());
            record.put("content", data);
            // Milliseconds since the epoch, stored as a string rather than a number.
            record.put("timestamp", String.valueOf(System.currentTimeMillis()));
            record.put("productId", config.getProductId());
            record.put("serviceId", config.getServiceId());
            record.put("userId", config.getUserId());
            record.put("pageName", pageTracker.getCurrentPageName());
            record.put("pageUrl", pageTracker.getPageUrl());
            record.put("pageSessionId", pageTracker.getPageSessionId());
        } catch (JSONException e) {
            // A failed put keeps the keys added before it, and the partial record is still
            // returned and uploaded.
            e.printStackTrace();
        }
        return record.toString();
    }
}
