/*
 * Checks that ToastHelper.showLong puts its text into the common toast layout, centres the toast,
 * and cancels it between 2.4 and 2.5 seconds of main-looper time after it is shown.
 */
package com.cyvonex.study.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonex.study.utils.module_study_utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastHelperTest {

    @Test
    public void showsTheTextCentredForTwoAndAHalfSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // The helper's context is set first, because with a plain Application nothing else sets it
        // before ToastHelper runs.
        ApplicationHelper.setmAppContext(app);

        ToastHelper.showLong("Check the network");

        Toast toast = ShadowToast.getLatestToast();
        TextView msg = toast.getView().findViewById(R.id.common_toast_msg);
        assertEquals("Check the network", msg.getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
        // The toast is still showing after 2400 ms and cancelled 100 ms later, so these two steps
        // pin its lifetime to 2.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertFalse(shadowOf(toast).isCancelled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(toast).isCancelled());
    }
}
