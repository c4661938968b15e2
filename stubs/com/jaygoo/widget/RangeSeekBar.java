package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for RangeSeekBar's RangeSeekBar (com.github.Jay-Goo:RangeSeekBar is not served): a
 * single-thumb seek bar over [min, max] along the horizontal axis; dragging moves the value and
 * tells the listener.
 */
public class RangeSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 100f;
    private float value;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // Attributes from XML go only to View here; the library's RangeSeekBar reads its own, such
        // as min, max and mode, while this one always starts with a range of 0 to 100.
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setValue(value);
    }

    public void setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    /** Where the value sits along the bar, 0 at min and 1 at max. */
    protected float fraction() {
        return max > min ? (value - min) / (max - min) : 0f;
    }

    /** The fraction along the bar of a touch point. */
    protected float fractionAt(MotionEvent event) {
        return event.getX() / Math.max(1, getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this, true);
                // fall through: the press itself moves the thumb
            case MotionEvent.ACTION_MOVE:
                float fraction = Math.max(0f, Math.min(1f, fractionAt(event)));
                setValue(min + fraction * (max - min));
                // With one thumb, the right value passed is always max and isLeft is always true;
                // in the library's range mode, two thumbs report their values separately.
                if (listener != null) listener.onRangeChanged(this, value, max, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() * fraction();
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, cy - 2, getWidth(), cy + 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, cy - 2, cx, cy + 2, paint);
        canvas.drawCircle(cx, cy, Math.min(getHeight() / 2f, 12f), paint);
    }
}
