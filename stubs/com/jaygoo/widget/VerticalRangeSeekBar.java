package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for RangeSeekBar's VerticalRangeSeekBar: the same bar standing upright, min at the
 * bottom and max at the top.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float fractionAt(MotionEvent event) {
        return 1f - event.getY() / Math.max(1, getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn as the horizontal bar turned a quarter turn, so its start is at the bottom.
        canvas.save();
        canvas.rotate(-90f);
        canvas.translate(-getHeight(), 0);
        canvas.scale(getHeight() / (float) Math.max(1, getWidth()), getWidth() / (float) Math.max(1, getHeight()));
        super.onDraw(canvas);
        canvas.restore();
    }
}
