/*
 * Immutable event with a message and a code, both public final fields.
 */
package event;

/**
 * The page asks to hide the loading view.
 */
public class LoadingStopEvent {

    public final String msg;
    public final int code;

    public LoadingStopEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
