/*
 * Static gate around HiAnalytics: one shared switch decides whether events are sent and whether
 * the channel is set up, and it starts false, so both methods do nothing until setEnabled(true) is
 * called.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;

public class Analytics {

    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Analytics.enabled = enabled;
    }

    public static void logEvent(Context context, String eventId, Bundle bundle) {
        if (enabled) {
            HiAnalytics.getInstance(context).onEvent(eventId, bundle);
        }
    }

    public static void setupChannel(Context context, boolean is_debug) {
        if (enabled) {
            // SDK logging is turned on only when is_debug is true and analytics is enabled.
            if (is_debug) {
                HiAnalyticsTools.enableLog();
            }
            HiAnalytics.getInstance(context).setChannel("AppGallery");
        }
    }
}
