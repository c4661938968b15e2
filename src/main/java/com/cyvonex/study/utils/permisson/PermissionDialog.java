/*
 * Shows a centered permission notice with a message and two buttons, and it cannot be dismissed by
 * back or by an outside touch. The left button runs mLeftClick if set, otherwise finishes the host
 * activity when shouldCloseAct is true. The right button runs mRightClick if set, otherwise opens
 * the app's system settings page. Both buttons then dismiss the dialog. The listeners are read at
 * click time, so they can be assigned after construction.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.module_study_utils.R;


/**
 * 权限提示对话框
 * 提示内容 左右两个按钮
 */

public class PermissionDialog extends Dialog {
    private Activity activity;
    private String content;

    /**
     * Declared but not read by the shown code; the window height comes from utils_dialog_height.
     */
    private int height;

    private boolean shouldCloseAct = false;

    //左按钮
    public View.OnClickListener mLeftClick;

    //右按钮
    public View.OnClickListener mRightClick;

    public PermissionDialog(Activity activity, String content,boolean shouldCloseAct) {
        super(activity, R.style.BaseCommonDialogTheme);
        this.activity = activity;
        this.content = content;
        this.shouldCloseAct = shouldCloseAct;
        // Runs in the constructor, so content and shouldCloseAct must be set before it.
        initView();
    }

    /**
     * 初始化界面信息
     */

    public void initView() {
        View view = View.inflate(getContext(), R.layout.permission_dialog, null);

        TextView contentTextview = view.findViewById(R.id.permission_content);
        TextView leftText = view.findViewById(R.id.dialog_left_btn);
        TextView rightText = view.findViewById(R.id.dialog_right_btn);

        // An empty or null content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            contentTextview.setText(content);
        }
        leftText.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                if(mLeftClick!=null){
                    mLeftClick.onClick(v);
                }else{
                    if(shouldCloseAct){
                        activity.finish();
                    }
                }
                dismiss();
            }
        });

        rightText.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                if(mRightClick!=null){
                    mRightClick.onClick(v);
                }else{
                    SysPermissionUtils.getAppDetailSettingIntent(activity);
                }
                dismiss();
            }
        });


        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // getWindow can return null, in which case the size and gravity settings are skipped.
        Window dialogWindow = this.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_width);
        lp.height = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_height);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show() {
        try {
            if (activity == null) {
                return;
            }
            if (!activity.isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
