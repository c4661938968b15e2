/*
 * Shows the confirm dialog on a bare activity, clicks its buttons through their view ids, and
 * records every listener call, in order, in calls. JUnit creates a new test instance for each
 * test, so calls starts empty every time.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class ConfirmDialogHelperTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Each button listener records its kind and the which argument; the dismiss listener records
     * only "dismiss".
     */
    private Dialog showConfirm(String negative) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConfirmDialogHelper.show(activity, "You will get a voice code", "Answer",
                (dialog, which) -> calls.add("positive " + which), negative,
                (dialog, which) -> calls.add("negative " + which), dialog -> calls.add("dismiss"));
        // ShadowDialog returns the most recently shown dialog, which is the one show has just
        // created.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theConfirmButtonReachesThePositiveListenerAndClosesTheDialog() {
        Dialog dialog = showConfirm("Cancel");
        assertEquals("You will get a voice code",
                ((TextView) dialog.findViewById(R.id.txv_content)).getText().toString());

        dialog.findViewById(R.id.txv_positive).performClick();
        // Dismiss callbacks reach their listener through the main looper, so the looper is idled
        // before calls is read.
        shadowOf(Looper.getMainLooper()).idle();

        // which carries the clicked view's id, and the positive call comes before dismiss.
        assertEquals(Arrays.asList("positive " + R.id.txv_positive, "dismiss"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCancelButtonReachesTheNegativeListener() {
        Dialog dialog = showConfirm("Cancel");

        dialog.findViewById(R.id.txv_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel also closes the dialog, so dismiss follows the negative call.
        assertEquals(Arrays.asList("negative " + R.id.txv_negative, "dismiss"), calls);
    }

    @Test
    public void withoutNegativeTextOnlyTheConfirmButtonShows() {
        Dialog dialog = showConfirm(null);

        // A null negative text hides both the negative button and the divider next to it, leaving
        // the positive button with the text it was given.
        assertEquals(View.GONE, dialog.findViewById(R.id.txv_negative).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.button_divider).getVisibility());
        assertEquals("Answer", ((TextView) dialog.findViewById(R.id.txv_positive)).getText().toString());
    }
}
