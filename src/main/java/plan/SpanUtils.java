/*
 * Builds styled text for display.
 */
package plan;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    /** The text with the characters from start to end (exclusive) in the given colour. */
    public static SpannableString colorText(String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        // start must lie between 0 and end, and end must not pass the text's length, or setSpan
        // throws IndexOutOfBoundsException. For example, text "98 points" with start 0 and end 2
        // colours only "98".
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
