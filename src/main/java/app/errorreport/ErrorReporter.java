/*
 * Sends error text to SensorsTracker as a page event, with a static budget shared by all callers
 * capping how many are sent.
 */
package app.errorreport;

import java.util.HashMap;

import tracking.SensorsTracker;

public class ErrorReporter {

    public static int remainingBudget = 1000;

    public static void reportError(String error) {
        // The check runs before the decrement, so 1001 reports go out before the budget reaches -1
        // and later calls return at once.
        if (remainingBudget < 0) {
            return;
        }
        remainingBudget--;

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("error", error);
        dataMap.put("num", remainingBudget + "");

        SensorsTracker.trackPageTriggerWithProps("study_center_gl_error", null, dataMap);
    }

    // Callers pass a detail after the message; it is appended to it.
    public static void report(String error, Object detail) {
        reportError(detail == null ? error : error + detail);
    }

}
