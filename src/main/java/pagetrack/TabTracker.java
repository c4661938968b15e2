/*
 * Pairs a tab's seen and hide calls through a map of start times. trackUserSeen records the time
 * and sends a page view. trackUserHide takes the time back out and sends a page-leave event with
 * the elapsed seconds.
 */
package pagetrack;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

import analytics.SensorsHelper;

/**
 * Page events of a tab fragment as the user sees it: a page view when the tab is seen, and a page
 * leave with the seconds it stayed when it is hidden.
 */
public class TabTracker {

    /**
     * Weak keys let the entry of a destroyed fragment be collected if no hide call ever comes for
     * it.
     */
    private static final Map<Fragment, Long> seenAt = new WeakHashMap<>();

    public static void trackUserSeen(Fragment fragment) {
        // A second seen call before a hide overwrites the start, so the duration counts from the
        // latest seen.
        seenAt.put(fragment, SystemClock.elapsedRealtime());
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment);
    }

    public static void trackUserHide(Fragment fragment) {
        // remove makes hide one-shot: a hide with no seen before it, or a second hide, sends
        // nothing.
        Long start = seenAt.remove(fragment);
        if (start == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            // The fragment's fully qualified class name identifies the screen.
            properties.put("$screen_name", fragment.getClass().getName());
            // Converts milliseconds to seconds as a double, so 2500 ms gives 2.5.
            properties.put("event_duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsHelper.trackEvent(fragment.getActivity(), "$AppPageLeave", properties);
    }
}
