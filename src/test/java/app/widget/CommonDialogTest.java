/*
 * Checks CommonDialog.showDialog against CommonDialogData. The button and content texts come from
 * the data, and click handlers are read from the data when a button is clicked, so they may be set
 * after the dialog is shown. A null text hides its button, a button without a handler dismisses
 * the dialog, and canCancel sets whether the dialog is cancelable. SHOW_TITLE shows the title and
 * hides the image, and a finishing activity gets null.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.widget.R;
import cn.com.cyvonex.widget.bean.CommonDialogData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    /**
     * Builds a SHOW_IMG dialog with both button texts and no handlers. The tests change fields
     * before or after showing it.
     */
    private static CommonDialogData resumeData() {
        CommonDialogData data = new CommonDialogData();
        data.content = "Continue where you stopped?";
        data.type = CommonDialogData.DialogType.SHOW_IMG;
        data.left = "Restart";
        data.right = "Continue";
        return data;
    }

    @Test
    public void buttonsShowTheDataTextsAndReachHandlersSetAfterShowing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommonDialogData data = resumeData();
        Dialog dialog = new CommonDialog().showDialog(activity, data, true);
        List<String> calls = new ArrayList<>();
        // As ExpandActivity and BaseVKPlayer do: the handlers come after showDialog returns.
        data.leftClick = v -> calls.add("restart");
        // Set after showDialog has returned, so the dialog must read these fields at click time.
        data.rightClick = v -> calls.add("continue");

        TextView left = dialog.findViewById(R.id.dialog_left_btn);
        TextView right = dialog.findViewById(R.id.dialog_right_btn);
        assertEquals("Restart", left.getText().toString());
        assertEquals("Continue", right.getText().toString());
        assertEquals("Continue where you stopped?",
                ((TextView) dialog.findViewById(R.id.dialog_common_desc)).getText().toString());
        right.performClick();
        left.performClick();

        // The clicks arrive in order, right then left. Each button had a handler, and the dialog
        // is still showing afterwards.
        assertEquals(List.of("continue", "restart"), calls);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aButtonWithoutHandlerClosesAndAMissingTextHidesItsButton() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommonDialogData data = resumeData();
        // With no left text, the left button must be hidden.
        data.left = null;
        data.canCancel = false;
        CommonDialog commonDialog = new CommonDialog();
        Dialog dialog = commonDialog.showDialog(activity, data, false);

        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_left_btn).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // The right button has no handler, so clicking it dismisses the dialog.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTitleTypeShowsTheTitleInsteadOfTheImage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommonDialogData data = resumeData();
        data.type = CommonDialogData.DialogType.SHOW_TITLE;
        // The title text is used only with the SHOW_TITLE type.
        data.title = "Notice";

        Dialog dialog = new CommonDialog().showDialog(activity, data, true);

        assertEquals("Notice", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_common_img).getVisibility());
    }

    @Test
    public void aFinishingActivityGetsNoDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.finish();

        // For a finishing activity, showDialog shows nothing and returns null.
        assertNull(new CommonDialog().showDialog(activity, resumeData(), true));
    }
}
