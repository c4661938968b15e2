/*
 * Checks TrackInterceptor's filter on analytics events: onTrackEvent returns whether an event may
 * pass, and it may rewrite the event's properties in place.
 */
package com.cyvonex.vkradio.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackInterceptorTest {

    private final TrackInterceptor interceptor = TrackInterceptor.getInstance();

    @Test
    public void autoTrackedScreenViewPassesWithItsEventIdRenamed() throws Exception {
        JSONObject properties = new JSONObject().put("event_id", "home");

        // For $AppViewScreen, the event passes and its event_id key is moved to event_id_ with the
        // same value.
        assertTrue(interceptor.onTrackEvent("$AppViewScreen", properties));
        assertFalse(properties.has("event_id"));
        assertEquals("home", properties.getString("event_id_"));
    }

    @Test
    public void pageEventsPassOnlyWithEventIdUnderscoreAndOtherEventsNever() throws Exception {
        // A page event whose key is event_id, without the underscore, is rejected.
        assertFalse(interceptor.onTrackEvent("page_click_viptrack",
                new JSONObject().put("event_id", "aelogin_onelogin_login")));
        // $pageview with event_id_ passes, while app_click with the same properties is still
        // rejected.
        assertTrue(interceptor.onTrackEvent("$pageview", new JSONObject().put("event_id_", "fm_home")));
        assertFalse(interceptor.onTrackEvent("app_click", new JSONObject().put("event_id_", "fm_home")));
    }
}
