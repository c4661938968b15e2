/*
 * Shows a short custom toast. Each static call makes a fresh instance, inflates the toast layout
 * with the message, shows it centered and schedules that instance's handler to cancel it after
 * 2500 ms.
 */
package com.cyvonex.study.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonex.study.utils.module_study_utils.R;

/**
 * A ToastUtils.
 */
public class VKToastUtils {

    private static final int TOAST_TIME = 2500;
    private static final int TOAST_CALCEL = 100;

    private Toast mToast;

    /**
     * Each instance has its own handler and toast, so the cancel message reaches only the toast it
     * was scheduled for.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TOAST_CALCEL && mToast != null){
                mToast.cancel();
                handler.removeMessages(TOAST_CALCEL);
            }
            super.handleMessage(msg);
        }
    };

    public static void toast(Context context, String msg){
        VKToastUtils util = new VKToastUtils();
        util.initView(context, msg);
    }

    /**
     * Resolves msg as a string resource id before showing it.
     */
    public static void toast(Context context, int msg){
        VKToastUtils util = new VKToastUtils();
        util.initView(context, context.getString(msg));
    }

    private Toast initView(Context context, String msg) {
        mToast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_common_toast, null);
        TextView contentText = (TextView) view.findViewById(R.id.common_toast_msg);

        contentText.setText(msg);

        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();

        handler.sendEmptyMessageDelayed(TOAST_CALCEL, TOAST_TIME);

        return mToast;
    }

}
