/*
 * Filters analytics events before the Sensors Data SDK records them: onTrackEvent returns true to
 * keep an event and false to drop it. The auto-tracked start and screen events always pass. The
 * three page events pass only when they carry event_id_, or an event_id that is in allowedEventIds
 * once the configured prefix is stripped. Every other event is dropped. The single shared instance
 * comes from getInstance through a holder class that is loaded lazily.
 */
package com.cyvonex.vkradio.sensor;

import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;
import com.cyvonex.appengine.vklog.VKAELoggerClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class TrackInterceptor implements SensorsDataTrackEventCallBack {
    public static final String TAG = "TrackInterceptor";

    public static final class InstanceHolder {
        public static final TrackInterceptor instance = new TrackInterceptor();

        private InstanceHolder() {
        }
    }

    public static TrackInterceptor getInstance() {
        return TrackInterceptor.InstanceHolder.instance;
    }

    /**
     * Names of the SDK's own auto-tracked events; these skip all filtering below.
     */
    public final List<String> autoTrackEvents = new ArrayList<String>() {
        {
            add("$AppStart");
            add("$AppViewScreen");
        }
    };

    public final List<String> allowedEventIds = new ArrayList<String>() {
    };

    private TrackInterceptor() {
    }

    @Override
    public boolean onTrackEvent(String eventName, JSONObject eventProperties) {
        try {
            boolean result = true;
            if (!autoTrackEvents.contains(eventName)) {
                if (eventName.equals("page_trigger_viptrack") || eventName.equals("page_click_viptrack") || eventName.equals("$pageview")) {
                    result = eventProperties.has("event_id_");//优先级最高，如果事件属性中包含event_id_则直接埋点（优先于event_id）
                    if (eventProperties.has("event_id")) {
                        // replaceAll strips every occurrence of the prefix plus an underscore and
                        // treats that text as a regex; with prefix "fm", "fm_play" becomes "play".
                        String event_id = eventProperties.getString("event_id").replaceAll(VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix() + "_", "");
                        result = allowedEventIds.contains(event_id) || result;
                    }
                } else {
                    // 其他事件一律拦截
                    result = false;
                }
            }
            //如果匹配上了、且有event_id 则改为 event_id_
            if(result && eventProperties.has("event_id")){
                // Renames the key in place on the caller's properties object, so a kept event
                // leaves here with event_id_ and no event_id.
                eventProperties.put("event_id_", (String) eventProperties.remove("event_id"));
            }
            return result;
        } catch (JSONException e) {
            // Any JSON error drops the event rather than letting it through.
            Logger.e(TAG, "trackEvent interceptor exception:" + e.getLocalizedMessage());
            return false;
        }
    }
}
