/*
 * Builds and sends Sensors page events: create or ClickTracker opens a Builder, put collects
 * string pairs, build fixes the id and kind, and send routes the event to SensorsTracker as a
 * trigger or a click.
 */
package tracker;

import android.content.Context;

import java.util.HashMap;

import tracking.SensorsTracker;

public class Tracker2 {

    /**
     * A Sensors trigger (page_trigger_viptrack) event: create(eventId).put(key, value)...build().send(context).
     * ClickTracker builds click (page_click_viptrack) events the same way.
     */
    public static class TrackEvent {
        private final String eventId;
        /**
         * The same map the builder filled, not a copy, so a put on the builder after build still
         * shows in the event.
         */
        private final HashMap<String, String> properties;
        /**
         * Set by the builder: true only for ClickTracker's events, false for create's.
         */
        private final boolean click;

        private TrackEvent(String eventId, HashMap<String, String> properties, boolean click) {
            this.eventId = eventId;
            this.properties = properties;
            this.click = click;
        }

        public static Builder create(String eventId) {
            return new Builder(eventId, false);
        }

        /**
         * The Sensors SDK instance is global, so the context is not needed to send. SensorsTracker
         * takes reserved keys out of the map it gets, so it gets a copy.
         */
        public void send(Context context) {
            if (click) {
                // A fresh copy is made on every send, so one event can be sent more than once with
                // the same properties.
                SensorsTracker.trackPageClickWithProps(eventId, null, new HashMap<>(properties));
            } else {
                SensorsTracker.trackPageTriggerWithProps(eventId, null, new HashMap<>(properties));
            }
        }

        public static class Builder {
            private final String eventId;
            private final HashMap<String, String> properties = new HashMap<>();
            private final boolean click;

            Builder(String eventId, boolean click) {
                this.eventId = eventId;
                this.click = click;
            }

            public Builder put(String key, String value) {
                // A repeated key keeps only its last value.
                properties.put(key, value);
                return this;
            }

            public TrackEvent build() {
                return new TrackEvent(eventId, properties, click);
            }
        }
    }
}
