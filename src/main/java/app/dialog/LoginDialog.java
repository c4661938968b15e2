/*
 * A Dialog subclass whose content is built by its DialogController when onCreate runs.
 * SimpleBuilder, which sets the message, title and buttons, and Builder, which sets a custom view,
 * both collect values into AlertParams. Their create methods construct the dialog, apply the
 * params to its controller and attach the dismiss listener. All values must be applied before the
 * first show, because setupDialog reads them only once, in onCreate.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import cn.com.cyvonex.fm.vkloginui.R;

public class LoginDialog extends Dialog {
    public final DialogController controller;


    /**
     * Without an explicit theme, vklogin_dialog is used.
     */
    public LoginDialog(@NonNull Context context) {
        super(context,R.style.vklogin_dialog);
        controller = new DialogController(context, this);
    }

    public LoginDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        controller = new DialogController(context, this);
    }

    /**
     * onCreate runs on the first show(), so the controller builds the views then, from whatever
     * values were stored before.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.setupDialog();
    }

//supply function of those use high level api
    public static class SimpleBuilder{
        /**
         * Holds every value until create, so builder setters never touch a dialog.
         */
        public final DialogController.AlertParams params;
        public Context context;
        public final int themeResId;

        public SimpleBuilder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            this.params = new DialogController.AlertParams();
        }

        /**
         * A new dialog is built on each call. A null dismiss listener is passed through as is,
         * which clears it.
         */
        public LoginDialog create(){
            final LoginDialog dialog=new LoginDialog(context,themeResId);
            params.apply(dialog.controller);
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

        public SimpleBuilder setMessage(String message) {
            this.params.message = message;
            return this;
        }

        public SimpleBuilder setNegativeButton(String buttonName,
                                               @Nullable DialogInterface.OnClickListener negativeListener) {
            this.params.negativeText = buttonName;
            this.params.negativeListener = negativeListener;
            return this;
        }

        public SimpleBuilder setOnDismissListener(@Nullable DialogInterface.OnDismissListener dismissListener) {
            params.dismissListener = dismissListener;
            return this;
        }

        public SimpleBuilder setPositiveButton(String buttonName,
                                               @Nullable DialogInterface.OnClickListener positiveListener) {
            params.positiveText = buttonName;
            params.positiveListener = positiveListener;
            return this;
        }

        public SimpleBuilder setTitle(String title) {
            params.title = title;
            return this;
        }
    }

    //supply function of custom api
    public static class Builder{
        /**
         * This builder only sets a custom view and a dismiss listener, so dialogs it creates skip
         * the standard title, message and button layout once a view is given.
         */
        public final DialogController.AlertParams params;
        public Context context;
        public final int themeResId;

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            this.params = new DialogController.AlertParams();
        }

        public LoginDialog create(){
            final LoginDialog dialog=new LoginDialog(context,themeResId);
            params.apply(dialog.controller);
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener dismissListener) {
            params.dismissListener = dismissListener;
            return this;
        }

        /**
         * Returns nothing, so unlike the other setters it cannot be chained; call create
         * separately.
         */
        public void setCustomView(View customView) {
            params.customView = customView;
        }
    }
}
