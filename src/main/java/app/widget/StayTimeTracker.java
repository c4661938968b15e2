/*
 * Each report builds a fresh property map and sends it through SensorsTracker under one fixed
 * event name; the duration is boxed to a Long in that map.
 */
package app.widget;

import java.util.HashMap;

import tracking.SensorsTracker;

/**
 * Reports how long a web page took or was kept open, as a Sensors trigger event.
 */
public class StayTimeTracker {
    public static final String EVENT_STAY_TIME = "page_stay_time";

    /**
     * The url goes into content and the time in ms into the duration property.
     */
    public static void reportStayTime(String url, long duration) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("duration", duration);
        SensorsTracker.trackPageTriggerWithProps(EVENT_STAY_TIME, url, props);
    }
}
