/*
 * Draws the full track circle and then the progress arc over it, using one shared stroke Paint
 * whose colour is switched between the two draws. The setters only store values and call
 * invalidate, and drawing waits for the next onDraw.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0 to 100) over a ring of the track colour.
 */
public class RingProgressBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor = Color.DKGRAY;
    private int ringColor = Color.LTGRAY;
    private float progress;

    public RingProgressBarView(Context context) {
        this(context, null);
    }

    public RingProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 8dp, which is 24 px at density 3.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setProgressColor(int progressColor, int ringColor) {
        this.progressColor = progressColor;
        this.ringColor = ringColor;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroked ring inside the view. With a 24 px
        // stroke, the oval runs 12 px in from each edge.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // The arc starts at -90 degrees, which is 12 o'clock, and progress 25 sweeps 90 degrees to
        // 3 o'clock. The value is not clamped, so callers keep it within 0..100.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
