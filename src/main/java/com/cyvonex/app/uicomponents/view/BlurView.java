/*
 * Snapshots the window of the activity under a dialog into a small bitmap and uses it, stretched,
 * as this view's background. setDialog must run after that window has been laid out. The snapshot
 * is taken once and does not follow later changes underneath.
 */
package com.cyvonex.app.uicomponents.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dialog's background: the screen of the activity under the dialog, drawn at an eighth of its
 * size and stretched back with filtering, which blurs it.
 */
public class BlurView extends View {
    private static final int SCALE = 8;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps ContextWrappers until it reaches the Activity whose window sits under the
        // dialog.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        View screen = ((Activity) context).getWindow().getDecorView();
        // A 1080x1920 screen gives a 135x240 bitmap. Before layout both sizes are 0, and Math.max
        // keeps the bitmap at least 1x1, which createBitmap requires.
        Bitmap small = Bitmap.createBitmap(Math.max(1, screen.getWidth() / SCALE), Math.max(1, screen.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        screen.draw(canvas);
        BitmapDrawable blurred = new BitmapDrawable(getResources(), small);
        blurred.setFilterBitmap(true);
        setBackground(blurred);
    }
}
