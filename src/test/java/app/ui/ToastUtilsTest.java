/*
 * Checks ToastUtils. show makes a centred toast whose view is a bare TextView. showCookieBar adds
 * a bar to the activity's decor view that goes away when its action is clicked or after three
 * seconds.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonex.app.cookiebar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Test
    public void showsTheMessageCentredInTheRoundedView() {
        ToastUtils.show(RuntimeEnvironment.getApplication(), "No more audio");

        Toast toast = ShadowToast.getLatestToast();
        // The toast's view is itself the TextView, not a layout around it.
        assertEquals("No more audio", ((TextView) toast.getView()).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }

    @Test
    public void theCookieBarClosesOnItsActionAndAfterThreeSeconds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int[] clicks = {0};

        ToastUtils.showCookieBar(activity, 0, "Saved", () -> clicks[0]++);
        // The bar lives in the window's decor view, so it is looked up there.
        View action = activity.getWindow().getDecorView().findViewById(R.id.cookie_bar_action);
        assertEquals("Saved", ((TextView) activity.getWindow().getDecorView()
                .findViewById(R.id.cookie_bar_message)).getText().toString());
        action.performClick();
        // The action click runs the callback once and removes the bar in the same call, without
        // any looper idling.
        assertEquals(1, clicks[0]);
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.cookie_bar_action));

        // The action callback is null, so only the timeout can close this bar.
        ToastUtils.showCookieBar(activity, 0, "Saved", null);
        // At 2 900 ms the bar is still there. Another 100 ms reaches 3 000 ms, and by then it is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.cookie_bar_message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.cookie_bar_message));
    }
}
