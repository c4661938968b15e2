/*
 * Starts a Tracker2 builder with the click flag set, through its package-private constructor.
 */
package tracker;

public class ClickTracker {

    /**
     * A Sensors click (page_click_viptrack) event: create(eventId).put(key, value)...build().send(context),
     * built and sent by Tracker2's event.
     */
    public static class ClickEvent {

        public static Tracker2.TrackEvent.Builder create(String eventId) {
            return new Tracker2.TrackEvent.Builder(eventId, true);
        }
    }
}
