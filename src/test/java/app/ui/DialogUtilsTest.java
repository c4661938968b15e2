/*
 * Checks DialogUtils.showDialog: a dialog without a title hides its title view, confirm runs its
 * listener and then the dismiss listener, and a finishing activity gets no dialog at all.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.fm.vkloginui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

    @Test
    public void theLogoutConfirmShowsTheMessageUntitledAndConfirmReachesItsListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> calls = new ArrayList<>();

        DialogUtils.showDialog(activity, "Log out?", "Sure", (dialog, which) -> calls.add("sure"),
                "Cancel", (dialog, which) -> calls.add("cancel"), dialog -> calls.add("dismiss"));
        // Robolectric keeps the latest shown dialog and resets it between tests, so null means
        // that no dialog was shown in this test.
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(View.GONE, dialog.findViewById(R.id.txv_title).getVisibility());
        assertEquals("Log out?", ((TextView) dialog.findViewById(R.id.txv_content)).getText().toString());
        dialog.findViewById(R.id.txv_positive).performClick();
        // Dialog delivers its dismiss callback through the main looper, so idling is needed before
        // "dismiss" appears after "sure".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("sure", "dismiss"), calls);
    }

    @Test
    public void aFinishingActivityGetsNoDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.finish();

        // The listeners are null here; with a finishing activity, nothing reaches ShadowDialog.
        DialogUtils.showDialog(activity, "Log out?", "Sure", null, "Cancel", null, null);

        assertNull(ShadowDialog.getLatestDialog());
    }
}
