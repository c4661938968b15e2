/*
 * Animates four progress bars from the inflated layout as a looping level meter. One ValueAnimator
 * counts 0 to 100 every second and repeats forever, and its update listener turns each value into
 * four bar levels and pushes them into the bars. The constructor finds the bars and builds the
 * animator, so start() and stop() just drive the animator.
 */
package cn.com.cyvonex.fm.radio.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import cn.com.cyvonex.fm.radio.R;

public class FMShakeView extends LinearLayout {

    /**
     * Latest levels computed for the four bars, in the same order as firstView to forthView.
     */
    private int progress1;
    private int progress2;
    private int progress3;
    private int progress4;
    private ProgressBar firstView;
    private ProgressBar secondView;
    private ProgressBar thirdView;
    private ProgressBar forthView;
    private ValueAnimator valueAnimator;
    private View view;

    public FMShakeView(Context context) {
        this(context, null);
    }

    public FMShakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FMShakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, defStyleAttr);
        initView();
    }

    private void initView() {
        valueAnimator = ValueAnimator.ofInt(0, 100).setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Each level climbs over the first half and falls back over the second, ending
                // where it began so the repeat has no jump: at 0 the levels are 50, 40, 20, 70, at
                // 50 they peak at 80, 90, 60, 100, and at 100 they are back to 50, 40, 20, 70.
                if (value < 50) {
                    progress1 = (int) (50 + value * 0.6);
                    progress2 = value + 40;
                    progress3 = (int) (20 + value * 0.8);
                    progress4 = (int) (70 + value * 0.6);
                } else {
                    progress1 = (int) (110 - value * 0.6);
                    progress2 = 140 - value;
                    progress3 = (int) (100 - value * 0.8);
                    progress4 = (int) (130 - value * 0.6);
                }
                firstView.setProgress(progress1);
                secondView.setProgress(progress2);
                thirdView.setProgress(progress3);
                forthView.setProgress(progress4);
            }
        });

        // The layout is inflated after the listener is attached, which is fine because the
        // listener only reads the bar fields while frames run, and frames only begin at start().
        view = LayoutInflater.from(getContext()).inflate(R.layout.fm_shake_view, this, true);
        firstView = view.findViewById(R.id.progress1);
        secondView = view.findViewById(R.id.progress2);
        thirdView = view.findViewById(R.id.progress3);
        forthView = view.findViewById(R.id.progress4);
    }

    public void start() {
        valueAnimator.start();
    }

    public void stop() {
        // Pauses rather than ends the animator, so the bars keep their last levels.
        valueAnimator.pause();
    }

}
