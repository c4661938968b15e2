/*
 * Builds a fresh Dialog from the data each time showDialog runs, first closing any dialog this
 * instance showed before, and keeps it in the public field so that dismissDialog can close it. The
 * layout, the title or image, the button visibility and the close control are all chosen from
 * CommonDialogData fields, and a button with empty text is hidden.
 */
package app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonex.study.baseelement.HideNavigationUtils;
import com.cyvonex.study.baseelement.R;

import cn.com.cyvonex.widget.bean.CommonDialogData;

/**
 * The widget module's dialog for a CommonDialogData: an image or a title over the content, and
 * up to two buttons. The click handlers are read from the data when a button is clicked, so
 * callers may set them after showDialog returns.
 */
public class CommonDialog {
    /**
     * Only the latest dialog is tracked; the field stays set after dismissal, which is why
     * dismissDialog checks isShowing.
     */
    public Dialog dialog;

    /**
     * Returns null, showing nothing, when the context is not a running activity. With immersive
     * set the dialog keeps the system bars hidden.
     */
    public Dialog showDialog(Context context, CommonDialogData data, boolean immersive) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        // Closing the old dialog first keeps one instance from stacking two dialogs on screen.
        dismissDialog();
        dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setCancelable(data.canCancel);
        // isBig picks the larger layout; both layouts must carry the same view ids, because the
        // lookups below use the views without checking them.
        View view = View.inflate(context, data.isBig
                ? cn.com.cyvonex.widget.R.layout.widget_common_dialog_big
                : cn.com.cyvonex.widget.R.layout.widget_common_dialog, null);

        ImageView imageView = view.findViewById(cn.com.cyvonex.widget.R.id.dialog_common_img);
        TextView titleView = view.findViewById(cn.com.cyvonex.widget.R.id.dialog_title);
        // Any type other than SHOW_TITLE shows an image: the cry image for SHOW_IMG_CRY and the
        // smile image for every other type.
        if (data.type == CommonDialogData.DialogType.SHOW_TITLE) {
            imageView.setVisibility(View.GONE);
            titleView.setText(data.title);
        } else {
            titleView.setVisibility(View.GONE);
            imageView.setImageResource(data.type == CommonDialogData.DialogType.SHOW_IMG_CRY
                    ? cn.com.cyvonex.widget.R.drawable.widget_common_dialog_cry_title
                    : cn.com.cyvonex.widget.R.drawable.widget_common_dialog_smile_title);
        }
        TextView contentView = view.findViewById(cn.com.cyvonex.widget.R.id.dialog_common_desc);
        contentView.setText(data.content);

        TextView leftView = view.findViewById(cn.com.cyvonex.widget.R.id.dialog_left_btn);
        // Each lambda captures data rather than the handler, so the handler held in the data at
        // click time is the one that runs.
        bindButton(leftView, data.left, v -> onButtonClick(data.leftClick, v));
        TextView rightView = view.findViewById(cn.com.cyvonex.widget.R.id.dialog_right_btn);
        bindButton(rightView, data.right, v -> onButtonClick(data.rightClick, v));

        View closeView = view.findViewById(cn.com.cyvonex.widget.R.id.dialog_close);
        closeView.setVisibility(data.showClose ? View.VISIBLE : View.GONE);
        // The close control always dismisses first and then calls closeClick, which finds the
        // dialog already gone.
        closeView.setOnClickListener(v -> {
            dismissDialog();
            if (data.closeClick != null) {
                data.closeClick.onClick(v);
            }
        });

        dialog.setContentView(view);
        if (immersive) {
            HideNavigationUtils.hideNavigationBar(dialog.getWindow());
        }
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing when no dialog was shown or it is already closed; the field is kept, not
     * cleared.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void bindButton(TextView button, String text, View.OnClickListener listener) {
        // Null or empty text hides the button and leaves it without a listener.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(listener);
    }

    /**
     * A button without a handler only closes the dialog; a handler decides itself whether to
     * close it.
     */
    private void onButtonClick(View.OnClickListener listener, View v) {
        if (listener == null) {
            dismissDialog();
        } else {
            listener.onClick(v);
        }
    }
}
