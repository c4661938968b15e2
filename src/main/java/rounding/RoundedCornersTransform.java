/*
 * Draws a GIF frame into the current bounds with rounded corners by painting a rounded rectangle
 * with a BitmapShader scaled to fill those bounds. The shader is cached and cleared whenever the
 * radius or the bounds change, so the next onDraw rebuilds it; a zero radius skips the shader and
 * draws the bitmap directly.
 */
package rounding;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import pl.droidsonroids.gif.transforms.Transform;

/**
 * Rounds corners of source image
 */
public class RoundedCornersTransform implements Transform {
    public final RectF bounds = new RectF();

    public float cornerRadius;

    public Shader shader;

    public RoundedCornersTransform(@FloatRange(from = 0) float radius) {
        applyRadius(radius);
    }

    @NonNull
    public RectF getBounds() {
        return bounds;
    }

    @FloatRange(from = 0)
    public float getRadius() {
        return cornerRadius;
    }

    public void setRadius(@FloatRange(from = 0) float radius) {
        applyRadius(radius);
    }

    public final void applyRadius(@FloatRange(from = 0) float radius) {
        // Negative radii are clamped to 0, so -5 becomes 0; an unchanged value keeps the cached
        // shader.
        float radius1 = Math.max(0f, radius);
        if (radius1 != cornerRadius) {
            this.cornerRadius = radius1;
            shader = null;
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
        shader = null;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap bitmap) {
        if (cornerRadius == 0) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
            return;
        }

        if (shader == null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setTranslate(bounds.left, bounds.top);
            // The scale applies to bitmap pixels first and the translate after it. Example: a
            // 100x50 bitmap in bounds (10,20)-(210,120) is scaled by 2 on both axes and then
            // shifted by (10,20).
            shaderMatrix.preScale(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
            shader.setLocalMatrix(shaderMatrix);
        }
        paint.setShader(shader);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }
}
