/*
 * Holds a LoginDialog's content values and binds them to views. The set* methods only store values
 * and can run before the dialog exists. setupDialog, called from LoginDialog.onCreate, later
 * inflates the layout and runs the bind* methods on those stored values. A custom view replaces
 * the standard layout completely. Button clicks go through wrapper listeners that call the
 * caller's listener, dismiss the dialog and then report the click to the analytics helper.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.cyvonex.fm.vkloginui.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.cyvonex.study.utils.ScreenUtil;

public class DialogController {
    public Context context;
    public LoginDialog dialog;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence message;
    public CharSequence title;

    public TextView titleView;
    public TextView messageView;
    public TextView negativeButton;
    public TextView positiveButton;
    public View buttonDivider;
    public View customView;

    public DialogController(Context context, LoginDialog dialog) {
        this.context=context;
        this.dialog=dialog;
    }

    /**
     * The caller's listener runs before dismiss, so it still sees a showing dialog. The "which"
     * argument is the view id R.id.txv_positive, not a DialogInterface button constant.
     */
    public View.OnClickListener positiveClickListener=new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if(positiveListener!=null){
                positiveListener.onClick(dialog,R.id.txv_positive);
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Mirrors the positive wrapper and passes R.id.txv_negative as the "which" value.
     */
    public View.OnClickListener negativeClickListener=new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if(negativeListener!=null){
                negativeListener.onClick(dialog,R.id.txv_negative);
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * When a custom view is set, the method returns early, so the title, message and button fields
     * stay null and no bind* method runs.
     */
    public void setupDialog() {
        if(customView!=null){
            dialog.setContentView(customView);
            return;
        }
        dialog.setContentView(R.layout.vklogin_layout_dialog);
        // These lookups only work after setContentView above, because findViewById searches the
        // inflated layout.
        titleView=dialog.findViewById(R.id.txv_title);
        messageView=dialog.findViewById(R.id.txv_content);
        positiveButton=dialog.findViewById(R.id.txv_positive);
        negativeButton=dialog.findViewById(R.id.txv_negative);
        buttonDivider=dialog.findViewById(R.id.button_divider);

        // The title is bound before the message because bindTitleView also sets the message view's
        // padding.
        bindTitleView(title);
        bindMessageView(message);
        bindPositiveButton(positiveText);
        bindNegativeButton(negativeText);
    }


    public final void setMessage(CharSequence message) {
        this.message=message;
    }

    public final void bindMessageView(CharSequence text) {
        // A null or empty message hides the message view entirely.
        if(TextUtils.isEmpty(text)){
            messageView.setVisibility(View.GONE);
            return;
        }
        if(messageView!=null)
        messageView.setText(text);
    }

    public final void setNegativeButton(CharSequence text,DialogInterface.OnClickListener listener) {
        negativeText=text;
        negativeListener=listener;
    }

    public final void bindNegativeButton(CharSequence text) {
        // The branch depends on the stored negativeText, not the argument. With no text, both the
        // button and its divider are hidden.
        if(negativeText!=null){
            negativeButton.setText(text);
            buttonDivider.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(negativeClickListener);
        }else{
            negativeButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
    }

    public final void setPositiveButton(CharSequence text,DialogInterface.OnClickListener listener) {
        positiveText=text;
        positiveListener=listener;
    }

    public final void bindPositiveButton(CharSequence text) {
        // With no positive text, nothing is changed: the button keeps the layout's default text
        // and gets no click listener.
        if(positiveText!=null){
            positiveButton.setText(text);
            positiveButton.setOnClickListener(positiveClickListener);
        }
    }

    public final void setTitle(CharSequence text) {
        title=text;
    }

    public final void bindTitleView(CharSequence text) {
        // Without a title, the message gets 8dp of top and right padding. With a title, the top
        // padding is 0 and the right padding stays 8dp.
        if(TextUtils.isEmpty(text)){
            titleView.setVisibility(View.GONE);
            messageView.setPadding(0, ScreenUtil.dip2px(context,8), ScreenUtil.dip2px(context,8), 0);
            return;
        }
            titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        messageView.setPadding(0, 0, ScreenUtil.dip2px(context,8), 0);
    }

    public final void setCustomView(View customView) {
        this.customView=customView;
    }

    /**
     * Collects builder values. apply copies only the non-null fields into the controller, so unset
     * values stay null there. The dismiss listener is not applied here; the builders' create sets
     * it on the dialog.
     */
    public static class AlertParams{
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;

        public View customView;
        @Nullable
        public DialogInterface.OnClickListener negativeListener;
        @Nullable
        public DialogInterface.OnClickListener positiveListener;
        @Nullable
        public DialogInterface.OnDismissListener dismissListener;

        public AlertParams() {}

        public void apply(DialogController dialog) {
            if(customView!=null){
                dialog.setCustomView(customView);
            }
            if(title!=null){
                dialog.setTitle(title);
            }
            if(message!=null){
                dialog.setMessage(message);
            }
            if(positiveText!=null){
                dialog.setPositiveButton(positiveText,positiveListener);
            }
            if(negativeText!=null){
                dialog.setNegativeButton(negativeText,negativeListener);
            }
        }
    }
}
