/*
 * Passes a request result unchanged to SensorsTracker's page-trigger call as its value, with no
 * check on the string.
 */
package report;

import android.content.Context;

import tracking.EventConstants;
import tracking.SensorsTracker;

/**
 * Reports a request result ("success" or "falt") as a trigger event under EventConstants.EVENT_ID.
 * That id is blank in this build, so SensorsTracker logs the empty id and sends nothing.
 */
public class ReportLogger {

    public static void report(Context context, String result) {
        SensorsTracker.trackPageTrigger(EventConstants.EVENT_ID, result);
    }
}
