/*
 * Carries a message and a fixed code.
 */
package event;

/**
 * A dialog over the hybrid page went away (code 1) or came up (code 2); state is the same 1 or 2.
 */
public class DialogEvent {

    public final String msg;
    public final int code;
    /**
     * Starts as a copy of code but, unlike it, can be reassigned after the event is created.
     */
    public int state;

    public DialogEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
        this.state = code;
    }

    public int getCode() {
        return code;
    }
}
