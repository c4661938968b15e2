/*
 * Holds a single shared string constant, EVENT_ID, for the tracking package.
 */
package tracking;

public class EventConstants {

    public final static String EVENT_ID = "";
}
