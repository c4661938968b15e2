/*
 * Shows a popup bubble above an anchor view, with an arrow under its content placed at the left,
 * right or middle of the content. Setters store the settings, create() inflates the view,
 * positions the arrow, sets the text and measures the content, and showAsUp() uses that size to
 * center the bubble over the anchor, so create() must come first. With auto-dismiss on, a handler
 * closes the bubble three seconds after create().
 */
package com.cyvonex.study.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.study.utils.ScreenUtil;
import com.cyvonex.study.utils.module_study_utils.R;

public class VerticalBubbleWindow extends PopupWindow {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    /**
     * Also the default, since direction starts at 0.
     */
    public static final int DIRECTION_MIDDLE = 0;
    private static final int MSG_AUTO_DIMISS = 100;
    private int direction;
    private int popupHeight;
    private int popupWidth;
    private String content;
    private Context context;
    private boolean autoDissmiss;
    private int marginOffset;
    private int maxWidth;

    public VerticalBubbleWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs on the constructing thread's looper; only the auto-dismiss message is handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_AUTO_DIMISS){
                dismiss();
            }
            super.handleMessage(msg);
        }
    };

    public void create(){
        View popview = LayoutInflater.from(context).inflate(R.layout.vertical_bubble_window, null);
        TextView tvContent = (TextView) popview.findViewById(R.id.bubble_content);
        ImageView ivArrow = (ImageView) popview.findViewById(R.id.bubble_arrow);

        // 控制三角形位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
        // marginOffset is in dp; for left and right it insets the arrow from the matching content
        // edge, while middle ignores it.
        int offset = ScreenUtil.dip2px(context,marginOffset);
        switch (direction){
            case DIRECTION_LEFT:
                params.addRule(RelativeLayout.ALIGN_LEFT,R.id.bubble_content);
                params.leftMargin = offset;
                ivArrow.setLayoutParams(params);
                break;
            case DIRECTION_RIGHT:
                params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.bubble_content);
                params.rightMargin = offset;
                ivArrow.setLayoutParams(params);
                break;
            case DIRECTION_MIDDLE:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ivArrow.setLayoutParams(params);
                break;
        }

        tvContent.setText(content);
        // maxWidth is read as dp, and 0 leaves the text unbounded.
        if(maxWidth!=0){
            tvContent.setMaxWidth(ScreenUtil.dip2px(context,maxWidth));
        }

        setContentView(popview);
        // An UNSPECIFIED measure gives the natural size needed for placement before the window is
        // shown.
        popview.measure(0, 0);
        popupHeight = popview.getMeasuredHeight();
        popupWidth = popview.getMeasuredWidth();


        setOutsideTouchable(true);
        setAnimationStyle(R.style.vertical_popup);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(autoDissmiss){
            handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS,3000);
        }
    }

    public void setAutoDissmiss(boolean autoDissmiss) {
        this.autoDissmiss = autoDissmiss;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * x centers the bubble on the anchor and y puts its bottom at the anchor's top: an anchor at
     * x=100, 200 px wide, with a 120 px bubble gives x=140.
     */
    public void showAsUp(View view, int xOffset, int yOffset){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth()/2 - popupWidth / 2 + xOffset ,location[1] - popupHeight + yOffset);
    }

    public void setMarginOffset(int marginOffset) {
        this.marginOffset = marginOffset;
    }

}
