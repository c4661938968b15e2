/*
 * Checks that decodeRepeatedly URL-decodes until a pass changes nothing, and that it returns null
 * on a malformed escape.
 */
package app.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CallStateUtilsTest {

    @Test
    public void decodesUntilNothingChanges() {
        // an url encoded twice, as the pages send it
        assertEquals("https://cdn.example/a b.mp4?x=1",
                CallStateUtils.decodeRepeatedly("https%253A%252F%252Fcdn.example%252Fa%2Bb.mp4%253Fx%253D1"));
        // In the first case, pass one turns %25 into %, and pass two turns %3A and %2F into : and
        // / and + into a space. Pass three changes nothing, so decoding stops. A plain URL comes
        // back after one unchanged pass.
        assertEquals("https://cdn.example/v.mp4", CallStateUtils.decodeRepeatedly("https://cdn.example/v.mp4"));
    }

    @Test
    public void aBrokenEscapeGivesNull() {
        assertNull(CallStateUtils.decodeRepeatedly("https://cdn.example/%G1.mp4"));
    }
}
