/*
 * True for null or zero-length text.
 */
package text;

public final class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
