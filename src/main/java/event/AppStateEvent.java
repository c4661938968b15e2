/*
 * Immutable event carrying one int code, set at construction and only readable afterwards.
 */
package event;

/**
 * The hybrid screen came to the front (code 1) or went to the back (code 2).
 */
public class AppStateEvent {

    private final int code;

    public AppStateEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
