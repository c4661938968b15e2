/*
 * A single public static int that any code can read or overwrite; it is 0 until first written.
 */
package event;

/**
 * The back behaviour the page last asked for (ipadcommon.setBackType).
 */
public class BackTypeHolder {

    public static int backType;
}
