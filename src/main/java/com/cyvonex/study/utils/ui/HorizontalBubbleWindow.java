/*
 * Shows a popup bubble beside an anchor view, with an arrow on its left or right edge and an
 * optional pulsing "go" icon that forwards clicks to a listener. Setters store the settings,
 * create() inflates, measures and styles the content, and showAsUp() places it using the measured
 * size, so create() must run first. Two endlessly repeating animators fade the icon and its copy;
 * showAsUp() starts them and dismiss() cancels them. With auto-dismiss on, a delayed message
 * closes the bubble five seconds after create().
 */
package com.cyvonex.study.utils.ui;

import android.animation.ValueAnimator;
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
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.utils.ScreenUtil;
import com.cyvonex.study.utils.module_study_utils.R;

public class HorizontalBubbleWindow extends PopupWindow {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    private static final int MSG_AUTO_DIMISS = 100;
    private int direction;
    private String content;
    private boolean autoDissmiss;
    private Context context;
    private int popupHeight;
    private int popupWidth;
    private int maxWidth;
    private boolean showGo;
    private ValueAnimator goCopyAnimator;
    private ValueAnimator goAnimator;
    private View.OnClickListener onGoClick;

    public HorizontalBubbleWindow(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Bound to the looper of the thread that constructs the window; its only job is the delayed
     * auto-dismiss message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_DIMISS) {
                dismiss();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds goAnimator, which runs from 1 to 0 each second and drives the copy view. Values above
     * 0.5 map to alpha (v-0.5)/0.5, so v=1 gives 1 and v=0.75 gives 0.5, and the copy stays hidden
     * for the second half of each cycle.
     */
    private void initCopyAnimator(final ImageView goCopyView){
        goAnimator = ValueAnimator.ofFloat(1,0);
        goAnimator.setRepeatMode(ValueAnimator.RESTART);
        goAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goAnimator.setDuration(1000);
        goAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                if(fraction>0.5){
                    goCopyView.setAlpha((fraction-0.5f)/0.5f);
                }else {
                    goCopyView.setAlpha(0);
                }
            }
        });
    }

    /**
     * Builds goCopyAnimator, which runs from 0 to 1 each second and drives the main view. Above
     * 0.4 the alpha is v*5/3-2/3 clamped to [0,1], so v=0.4 gives 0, v=0.7 gives 0.5 and v=1 gives
     * 1. Together with the other animator, the copy fades out while the main icon fades in.
     */
    private void initGoAnimator(final ImageView goView){
        goCopyAnimator = ValueAnimator.ofFloat(0,1);
        goCopyAnimator.setRepeatMode(ValueAnimator.RESTART);
        goCopyAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goCopyAnimator.setDuration(1000);
        goCopyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                if(fraction>0.4){
                    float aa = fraction/3*5-0.6666667f;
                    if(aa<0){
                        aa = 0;
                    }else if (aa>1) {
                        aa = 1;
                    }
                    goView.setAlpha(aa);
                }else {
                    goView.setAlpha(0);
                }
            }
        });

    }

    public void create() {
        View popview = LayoutInflater.from(context).inflate(R.layout.horizontal_bubble_window, null);
        TextView tvContent = (TextView) popview.findViewById(R.id.bubble_content);
        ImageView ivArrowLeft = (ImageView) popview.findViewById(R.id.bubble_arrow_left);
        ImageView ivArrowRight = (ImageView) popview.findViewById(R.id.bubble_arrow_right);
        ImageView ivGo = (ImageView) popview.findViewById(R.id.bubble_click);
        ImageView ivGoCopy = (ImageView) popview.findViewById(R.id.bubble_click_copy);
        // The click listener sits on the container, so the whole area responds; after the listener
        // runs, the click is reported to Sensors Data auto-tracking.
        if (showGo) {
            ivGo.setVisibility(View.VISIBLE);
            ivGoCopy.setVisibility(View.VISIBLE);
            popview.findViewById(R.id.go_container).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if(onGoClick!=null){
                        onGoClick.onClick(view);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }else {
            ivGo.setVisibility(View.GONE);
            ivGoCopy.setVisibility(View.GONE);
        }
        initGoAnimator(ivGo);
        initCopyAnimator(ivGoCopy);

        // Other direction values leave both arrows as the layout sets them.
        switch (direction) {
            case DIRECTION_LEFT:
                ivArrowLeft.setVisibility(View.VISIBLE);
                ivArrowRight.setVisibility(View.GONE);
                break;
            case DIRECTION_RIGHT:
                ivArrowLeft.setVisibility(View.GONE);
                ivArrowRight.setVisibility(View.VISIBLE);
                break;
        }
        tvContent.setText(content);
        // maxWidth is taken as dp; 0 means no limit.
        if (maxWidth != 0) {
            tvContent.setMaxWidth(ScreenUtil.dip2px(context, maxWidth));
        }

        setContentView(popview);
        // Measuring with 0 specs (UNSPECIFIED) gives the natural size before the window is shown,
        // which showAsUp() needs for placement.
        popview.measure(0, 0);
        popupHeight = popview.getMeasuredHeight();
        popupWidth = popview.getMeasuredWidth();

        setOutsideTouchable(true);
        setAnimationStyle(R.style.horizontal_popup);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (autoDissmiss) {
            handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS, 5000);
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
     * Centers the bubble vertically on the anchor: an anchor at y=500 and 100 px tall with a 60 px
     * bubble gives y=520. DIRECTION_LEFT puts the bubble to the anchor's right so its left arrow
     * points back; any other value puts the bubble's right edge at the anchor's left.
     */
    public void showAsUp(View view, int xOffset, int yOffset) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (direction == DIRECTION_LEFT) {
            showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() + xOffset, location[1] + view.getHeight() / 2 - popupHeight / 2 + yOffset);
        } else {
            showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWidth + xOffset, location[1] + view.getHeight() / 2 - popupHeight / 2 + yOffset);
        }
        // The null checks cover a call made before create().
        if (goAnimator != null) goAnimator.start();
        if (goCopyAnimator != null) goCopyAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pulse repeats without end, so it stops with the bubble.
        if (goAnimator != null) goAnimator.cancel();
        if (goCopyAnimator != null) goCopyAnimator.cancel();
    }

    public void setOnGoClick(View.OnClickListener onGoClick) {
        this.onGoClick = onGoClick;
    }

    public void setShowGo(boolean showGo) {
        this.showGo = showGo;
    }

}
