/*
 * Sends the home-open-URL tracking event only for URLs starting with the class accompany route
 * prefix. Other URLs send nothing.
 */
package com.cyvonex.app.router;

import android.content.Context;

import tracker.Tracker2;

public class AccompanyRouteTrigger {
    public static final String EVENT_HOME_OPEN_URL = "parent_app_trigger_home_open_url";

    public static void triggerAccompanyEvent(Context context, String url) {
        // url must be non-null. As a prefix match, it also accepts longer paths and query strings.
        if (url.startsWith("vkparentfast://class/accompany")) {
            Tracker2.TrackEvent.create(EVENT_HOME_OPEN_URL)
                    .put("$url", url)
                    .build()
                    .send(context);
        }
    }
}
