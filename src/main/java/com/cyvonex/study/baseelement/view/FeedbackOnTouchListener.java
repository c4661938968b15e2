/*
 * Lets a floating view be dragged within the screen bounds and, on release, pins it to its
 * parent's right edge at the height it was dragged to. The position fields persist between events:
 * DOWN records the touch point, each MOVE shifts the view by the delta since the last event, and
 * UP reads the stored top.
 */
package com.cyvonex.study.baseelement.view;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.ScreenUtil;

/**
 * 允许悬浮窗拖拽移动
 *
 */
public class FeedbackOnTouchListener implements View.OnTouchListener {

    int lastX;//点击上一下时的屏幕x位置
    int lastY;//点击上一下时的屏幕y位置
    int left;//该控件距离左边界的距离
    int top;//该控件距离上边界的距离
    int right;//该控件右边的位置
    int bottom;//该控件下边的位置

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        int action = event.getAction();
        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;//屏幕宽
        int screenHeight = dm.heightPixels;//屏幕高

        switch (action) {
            // DOWN breaks to the shared movement code after the switch; with a zero delta it only
            // refreshes left, top, right and bottom from the current position.
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();//获取触屏X,Y 位置
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                // Setting RelativeLayout params assumes the parent is a RelativeLayout; the 40 by
                // 116 dp box is aligned right, with the stored top as its top margin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(ApplicationHelper.getmAppContext(),
                        40), ScreenUtil.dip2px(ApplicationHelper.getmAppContext(), 116));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, top, 0, 0);
                v.setLayoutParams(layoutParams);
                return false;//此处return false令控件保持可点击状态

            default:
                return false;
        }
        int dx = (int) event.getRawX() - lastX;
        int dy = (int) event.getRawY() - lastY;

        left = v.getLeft() + dx;
        top = v.getTop() + dy;
        right = v.getRight() + dx;
        bottom = v.getBottom() + dy;

        // Clamping keeps the size: e.g. left 100, width 40 and dx -150 give left -50, which is
        // reset to 0 with right 40.
        if (left < 0) {
            left = 0;
            right = left + v.getWidth();
        }

        if (top < 0) {
            top = 0;
            bottom = top + v.getHeight();
        }

        if (right > screenWidth) {
            right = screenWidth;
            left = right - v.getWidth();
        }

        if (bottom > screenHeight) {
            bottom = screenHeight;
            top = bottom - v.getHeight();
        }

        v.layout(left, top, right, bottom);

        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();
        v.postInvalidate();

        return false;

    }
}
