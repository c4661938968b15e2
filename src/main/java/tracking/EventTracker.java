/*
 * Builds a string property map from a VKAEBean and hands it to one of three SensorsTracker calls,
 * chosen by page_type. The session lives in three static fields shared by every caller.
 * onAuthPageConfigured starts it and zeroes the counters, the click and toggle methods count into
 * it, and reset ends it; track only reads these fields. So while a session runs, every event
 * tracked from anywhere carries its values, not only the login page's own events.
 */
package tracking;

import android.os.SystemClock;

import com.cyvonex.appengine.vklog.bean.VKAEBean;

import java.util.HashMap;

/**
 * Tracks the login screens' VKAEBean events through SensorsTracker, and keeps the one-login page
 * session: events tracked while a session runs carry its duration in ms and how often login was
 * clicked and the privacy box toggled.
 */
public class EventTracker {

    /**
     * elapsedRealtime when the session started, 0 while none runs.
     */
    private static long sessionStart;
    /**
     * Counts from onLoginClicked. It is zeroed at each session start and by reset, so clicks made
     * before a session starts never reach an event.
     */
    private static int loginClicks;
    private static int privacyToggles;

    /**
     * page_type picks the Sensors event (click, page view, otherwise trigger); event_id, content
     * and type fill the matching SensorsTracker arguments and the other set fields go in as
     * properties.
     */
    public static void track(VKAEBean bean) {
        HashMap<String, String> props = new HashMap<>();
        putIfSet(props, "message", bean.message);
        putIfSet(props, "code", bean.code);
        putIfSet(props, "status", bean.status);
        putIfSet(props, "content_title", bean.content_title);
        putIfSet(props, "event_content", bean.event_content);
        // Example: a session started at elapsedRealtime 10000 and an event at 12500 give duration
        // "2500". With sessionStart at 0, none of the three keys is added.
        if (sessionStart != 0) {
            props.put("duration", String.valueOf(SystemClock.elapsedRealtime() - sessionStart));
            props.put("login_clicks", String.valueOf(loginClicks));
            props.put("privacy_toggles", String.valueOf(privacyToggles));
        }
        // The constant is the receiver, so a null page_type matches neither branch and goes out as
        // a trigger.
        if (SensorsTracker.PAGE_CLICK_EVENT.equals(bean.page_type)) {
            SensorsTracker.trackPageClickFull(bean.event_id, bean.content, props, null, bean.type, null);
        } else if (SensorsTracker.PAGE_VIEW_EVENT.equals(bean.page_type)) {
            SensorsTracker.trackPageViewFull(bean.event_id, bean.content, props, null, bean.type, null);
        } else {
            SensorsTracker.trackPageTriggerFull(bean.event_id, bean.content, props, null, bean.type, null);
        }
    }

    /**
     * Skipping null values keeps unset bean fields out of the map entirely rather than sending
     * them as null.
     */
    private static void putIfSet(HashMap<String, String> props, String key, String value) {
        if (value != null) {
            props.put(key, value);
        }
    }

    /**
     * Starts the session when the one-login auth page has been set up.
     */
    public static void onAuthPageConfigured() {
        sessionStart = SystemClock.elapsedRealtime();
        loginClicks = 0;
        privacyToggles = 0;
    }

    public static void onLoginClicked() {
        loginClicks++;
    }

    public static void onPrivacyToggled() {
        privacyToggles++;
    }

    /**
     * Ends the session; later events carry no session values.
     */
    public static void reset() {
        sessionStart = 0;
        loginClicks = 0;
        privacyToggles = 0;
    }
}
