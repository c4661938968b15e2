/*
 * Exercises FeedbackActivity's submit button, which is enabled only while the content field holds
 * text, and the thank-you toast that follows a submit.
 */
package com.cyvonex.vkradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyvonex.vkradio.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void withAnEmptyTextThereIsNothingToSubmit() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        View submit = feedback.findViewById(R.id.tv_feedback_commit);
        assertFalse(submit.isEnabled());
        EditText content = feedback.findViewById(R.id.tv_feedback_content);
        // Typing and then clearing checks that the button turns off again, not only that it starts
        // disabled.
        content.setText("ab");
        content.setText("");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void aTextIsSubmittedClearedAndThanked() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.tv_feedback_content);
        content.setText("电台很好听");
        View submit = feedback.findViewById(R.id.tv_feedback_commit);
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Submitting clears the field, which disables the button again.
        assertEquals("", content.getText().toString());
        assertFalse(submit.isEnabled());
        // The toast does not appear at once; it shows up within 500 ms of main-looper time.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }
}
