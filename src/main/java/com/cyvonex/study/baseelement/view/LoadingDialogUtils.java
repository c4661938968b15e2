/*
 * Shows and dismisses one Lottie loading dialog per instance. Cancel-on-outside-touch,
 * finish-on-back and the message live in fields that the overloads set and later calls reuse, so a
 * two-argument call keeps whatever mBackFinish and mMsg an earlier call left. Every show first
 * dismisses the previous dialog, and it returns null when the activity is finishing or destroyed,
 * the dialog has no window, or show throws.
 */
package com.cyvonex.study.baseelement.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.cyvonex.study.baseelement.R;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DialogFullScreenUtils;
import com.cyvonex.study.utils.ScreenUtil;

import tracking.SensorsTracker;

public class LoadingDialogUtils {
    /**
     * Only controls cancelling on an outside touch; the dialog itself is always cancelable.
     */
    private boolean mIsCancel = true;

    private boolean mBackFinish = false;

    private String mMsg ;

    private Dialog loadingDialog;
    private LottieAnimationView baseLottieView;
    private TextView baseProgressMsg;

    /**
     * 显示对话框
     */
    public Dialog showLoadingDialog(final Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // Dismissing first keeps at most one dialog showing from this instance; the old reference
        // is then overwritten.
        dismissLoadingDialog();
        loadingDialog = new Dialog(activity, R.style.CommonDialogTheme);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(mIsCancel);
        loadingDialog.setOnCancelListener(onCancelListener);
        if (mBackFinish) { //返回按键直接finish当前页面
            // On a single back-key release the dialog is dismissed and the activity finished;
            // returning false lets the dialog's own key handling still run.
            loadingDialog.setOnKeyListener((DialogInterface di, int keyCode, KeyEvent event) -> {
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_BACK
                                && event.getRepeatCount() == 0) {
                            di.dismiss();
                            activity.finish();
                        }

                        return false;
                    }
            );
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.base_loading, null);
        baseLottieView = v.findViewById(R.id.lav_base_loading);
        baseProgressMsg = v.findViewById(R.id.tv_base_loading);
        // The animation view is forced to 180 dp square and loops indefinitely until cancelled.
        baseLottieView.getLayoutParams().width = ScreenUtil.dip2px(ApplicationHelper.getmAppContext(), 180);
        baseLottieView.getLayoutParams().height = ScreenUtil.dip2px(ApplicationHelper.getmAppContext(), 180);
        baseLottieView.setImageAssetsFolder("loadingimages");
        baseLottieView.setAnimation("baseloading.json");
        baseLottieView.setRepeatCount(LottieDrawable.INFINITE);
        baseLottieView.playAnimation();
        if(TextUtils.isEmpty(mMsg)){
            baseProgressMsg.setVisibility(View.GONE);
        }else {
            baseProgressMsg.setVisibility(View.VISIBLE);
            baseProgressMsg.setText(mMsg);
        }
        loadingDialog.setContentView(v);

        if (onCancelListener != null) {
            loadingDialog.setOnCancelListener(onCancelListener);
        }
        // Each early return cancels the looping animation so it does not keep running in a dialog
        // that is never shown.
        if (loadingDialog.getWindow() == null) {
            if (baseLottieView != null) {
                baseLottieView.cancelAnimation();
            }
            return null;
        }
        DialogFullScreenUtils.setWindow(loadingDialog);
        // The activity state is checked again right before show; a finishing or destroyed activity
        // yields null.
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (baseLottieView != null) {
                baseLottieView.cancelAnimation();
            }
            return null;
        }
        try{
            loadingDialog.show();
        }catch (Exception e){
            SensorsTracker.trackPageClick("show_dialog_exception:",e.toString());
            return null;
        }
        return loadingDialog;

    }

    /**
     * 可取消对话框
     */
    public final Dialog showLoadingDialog(final Activity activity, boolean isCancels) {
        mIsCancel = isCancels;
        return showLoadingDialog(activity, null);
    }

    public final Dialog showLoadingDialog(final Activity activity, boolean isCancels, boolean isFinish) {
        mIsCancel = isCancels;
        mBackFinish = isFinish;
        return showLoadingDialog(activity, null);
    }

    public final Dialog showLoadingDialog(final Activity activity, boolean isCancels, boolean isFinish, String msg) {
        mIsCancel = isCancels;
        mBackFinish = isFinish;
        mMsg = msg;
        return showLoadingDialog(activity, null);
    }

    /**
     * 请求框消失
     */
    public final void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is not showing; the reference is kept, so
        // getInstance may still return a dismissed dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (baseLottieView != null) {
                baseLottieView.cancelAnimation();
            }
            loadingDialog.dismiss();
        }
    }

    public Dialog getInstance() {
        return loadingDialog;
    }
}
