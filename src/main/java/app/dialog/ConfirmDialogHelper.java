/*
 * Shows a confirm dialog with a message and a positive and a negative button through
 * LoginDialog.SimpleBuilder, wiring the caller's click and dismiss listeners.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import cn.com.cyvonex.fm.vkloginui.R;

public class ConfirmDialogHelper {
    public static void show(Activity activity, String tips2, String positive2, DialogInterface.OnClickListener positiveListener2, String negative2, DialogInterface.OnClickListener negativeListener2, DialogInterface.OnDismissListener dismissListener2) {
        // A null or finishing activity skips the dialog silently, because a dialog attached to a
        // closing window cannot be shown.
        if (activity != null && !activity.isFinishing()) {
            LoginDialog loginDialog = new LoginDialog.SimpleBuilder(activity, R.style.vklogin_dialog)
            .setMessage(tips2)
            .setPositiveButton(positive2,positiveListener2)
            .setNegativeButton(negative2,negativeListener2)
                    .setOnDismissListener(dismissListener2)
            .create();
            loginDialog.show();
        }
    }
}
