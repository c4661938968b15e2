/*
 * Returns a dialog that is already showing, so the caller keeps it only to dismiss it later.
 */
package util;

import android.app.Dialog;
import android.content.Context;

import cn.com.cyvonex.fm.vkloginui.R;

/**
 * The login screens' loading dialog.
 */
public class DialogFactory {

    /** Creates the loading dialog and shows it. */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.vklogin_dialog);
        dialog.setContentView(R.layout.vklogin_layout_dialog_loading);
        // Not cancelable: back presses and outside touches leave it up until code dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
