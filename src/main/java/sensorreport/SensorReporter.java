/*
 * Forwards the event id and properties unchanged to the tracker passed in; it holds no state of
 * its own.
 */
package sensorreport;

import com.cyvonex.app.lib.evmonitor.Core.Tracker;

import org.json.JSONObject;

/**
 * Hands an event for the Sensors destination to its tracker.
 */
public class SensorReporter {

    public void report(Tracker tracker, String eventId, JSONObject properties) {
        tracker.track(eventId, properties);
    }
}
