/*
 * showDialog hands over the Dialog instance itself; dismissDialog passes only the user's choice.
 */
package cn.com.cyvonex.media.callback;

import android.app.Dialog;

/**
 * Told when the mobile-data prompt shows and when it goes; confirmed is true when the user chose
 * to go on playing over mobile data.
 */
public interface WifiDialogListener {
    void showDialog(Dialog dialog);

    void dismissDialog(boolean confirmed);
}
