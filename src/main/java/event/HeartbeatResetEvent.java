/*
 * Immutable event carrying only the id given to the constructor.
 */
package event;

/**
 * The page sent its heartbeat.
 */
public class HeartbeatResetEvent {

    public final String id;

    public HeartbeatResetEvent(String id) {
        this.id = id;
    }
}
