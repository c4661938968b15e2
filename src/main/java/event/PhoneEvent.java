/*
 * Carries a message and a fixed code.
 */
package event;

/**
 * A call ended (code 1) or rings (code 2); state is the phone's state, the same 1 or 2.
 */
public class PhoneEvent {

    public final String msg;
    public final int code;
    /**
     * Copied from code at construction; not final, so it can be changed later.
     */
    public int state;

    public PhoneEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
        this.state = code;
    }

    public int getCode() {
        return code;
    }
}
