/*
 * Builds the app's standard message dialogs through LoginDialog.SimpleBuilder, each method setting
 * a different mix of title, message, one or two buttons and a dismiss listener. Only showDialog
 * and showTitledDialog return early for a null or finishing activity; the other builders proceed
 * without that check. showCallbackDialog, showMessageDialog and showDialogWithButton hand off to
 * more general methods. createDialog and createCustomDialog return the dialog unshown.
 * adjustDialogTextSize resizes the text of an AppCompat AlertDialog that is already showing.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.cyvonex.app.lib.utils.R;
import app.dialog.LoginDialog;

import java.lang.reflect.Field;

/**
 * Static helpers that build LoginDialog instances. All of them use the lib_utils_dialog style
 * except createCustomDialog.
 */
public class DialogUtils {
    /**
     * The private constructor keeps the class static-only.
     */
    private DialogUtils() {
    }


    public static void showDialog(Activity activity, String message,
                                  String positiveButtonText, OnClickListener positiveBtnListener,
                                  String negativeButtonText, OnClickListener negativeBtnListener,
                                  OnDismissListener dismissListener) {
        // Returning silently avoids showing a window for an activity that is going away; the
        // caller gets no signal that nothing was shown.
        if (activity == null || activity.isFinishing()) return;
        LoginDialog dialog = new LoginDialog.SimpleBuilder(activity, R.style.lib_utils_dialog)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveBtnListener)
                .setNegativeButton(negativeButtonText, negativeBtnListener)
                .setOnDismissListener(dismissListener)
                .create();
        dialog.show();
    }

    public static void showTitledDialog(Activity activity, String title, String message,
                                        String positiveButtonText, OnClickListener positiveBtnListener,
                                        String negativeButtonText, OnClickListener negativeBtnListener,
                                        OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) return;
        LoginDialog dialog = new LoginDialog.SimpleBuilder(activity, R.style.lib_utils_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveBtnListener)
                .setNegativeButton(negativeButtonText, negativeBtnListener)
                .setOnDismissListener(dismissListener)
                .create();
        dialog.show();
    }

    /**
     * The callback must be non-null. Its three listeners are created fresh for each dialog and go
     * to the positive, negative and dismiss slots in that order.
     */
    public static void showCallbackDialog(Activity activity, String title, String message, String primaryBtnText, String secondaryButtonText, DialogCallback callback) {
        showTitledDialog(activity, title, message, primaryBtnText,
                callback.createPositiveListener(), secondaryButtonText,
                callback.createNegativeListener(), callback.createDismissListener());
    }

    public static void showMessageDialog(Activity activity, String message, String buttonText) {
        // Passes a null title and a single button; the dismiss listener used further down does
        // nothing.
        showDialogWithButton(activity, null, message, buttonText);
    }

    public static void showDismissableDialog(Activity activity, String message,
                                            String positiveButtonText, OnDismissListener dismissListener) {
        // The single button has no click listener of its own, so the dismiss listener is the only
        // hook the caller gets.
        LoginDialog dialog = new LoginDialog.SimpleBuilder(activity, R.style.lib_utils_dialog)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, null)
                .setOnDismissListener(dismissListener)
                .create();
        dialog.show();
    }

    public static void showDialogWithButton(Activity activity, String title, String message, String buttonText) {
        // An empty listener is passed in place of null, so the builder always receives a dismiss
        // listener.
        showDialogWithButtonAndDismiss(activity, title, message, buttonText, new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    /**
     * Like showTitledDialog but with one button and no finishing-activity check.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, String buttonText, OnClickListener onClickListener, OnDismissListener dismissListener) {
        LoginDialog dialog = new LoginDialog.SimpleBuilder(activity, R.style.lib_utils_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, onClickListener)
                .setOnDismissListener(dismissListener)
                .create();
        dialog.show();
    }

    public static void showDialogWithButtonAndDismiss(Activity activity, String title, String message, String buttonText, OnDismissListener listener) {
        LoginDialog dialog = new LoginDialog.SimpleBuilder(activity, R.style.lib_utils_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .setOnDismissListener(listener)
                .create();
        dialog.show();
    }

    /**
     * The dialog is built but not shown; the caller decides when to call show() and must make sure
     * the activity is still alive then.
     */
    public static LoginDialog createDialog(Activity activity, String title, String message, String positiveText, OnClickListener positiveListener, String negativeText, OnClickListener negativeListener, OnDismissListener dismissListener) {
        return new LoginDialog.SimpleBuilder(activity, R.style.lib_utils_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setOnDismissListener(dismissListener)
                .create();
    }

    /**
     * Does nothing unless the dialog exists and is showing. Sizes are in dip: 20 for the title,
     * and 16 for the message and both buttons.
     */
    public static void adjustDialogTextSize(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Reads AppCompat's private mAlert controller and then its mTitleView and
                // mMessageView fields. If any lookup throws, the catch stops the method there; for
                // example, a missing mTitleView leaves the message and buttons at their old sizes.
                Field alert = AlertDialog.class.getDeclaredField("mAlert");
                alert.setAccessible(true);
                Object alertObj = alert.get(dialog);
                Field titleView = alertObj.getClass().getDeclaredField("mTitleView");
                titleView.setAccessible(true);
                TextView text = (TextView) titleView.get(alertObj);
                if (text != null) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                Field msgView = alertObj.getClass().getDeclaredField("mMessageView");
                msgView.setAccessible(true);
                TextView msg = (TextView) msgView.get(alertObj);
                if (msg != null) {
                    msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
                // Buttons come from the public getButton call, which gives null for a button that
                // was never set, hence the null checks.
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the caller's style and view instead of lib_utils_dialog, and returns the dialog
     * unshown.
     */
    public static LoginDialog createCustomDialog(Activity activity, View view, @StyleRes int style) {
        LoginDialog.Builder builder = new LoginDialog.Builder(activity, style);
        builder.setCustomView(view);
        return builder.create();
    }
}
