/*
 * Glide bitmap transformation that redraws each loaded bitmap as a rounded rectangle with a fixed
 * corner radius. The radius is converted from dp to pixels with the system display density. The
 * output always has the input's size; outWidth and outHeight are ignored.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Shared by all instances and overwritten by every constructor call; each instance copies it
     * into radius at construction, so later instances do not change earlier ones.
     */
    public static float cornerRadius;

    private final float radius;

    public RoundedCornersTransformation(Context context, int dp) {
        super();
        // Example: 8 dp on a display with density 2.0 gives a 16 px radius. The context argument
        // is not used for this.
        cornerRadius = dp * Resources.getSystem().getDisplayMetrics().density;
        radius = cornerRadius;
    }

     private Bitmap createRoundedBitmap(BitmapPool mBitmapPool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A pooled bitmap of the same size is reused when Glide has one; otherwise a new ARGB_8888
        // bitmap is allocated. Either way the config keeps an alpha channel for the cut corners.
        Bitmap canvasBitmap  =  mBitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (canvasBitmap  == null) {
            canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(canvasBitmap);

        Paint paint = new Paint();
        // The shader paints the source bitmap into the rounded rect. Because the rect matches the
        // bitmap's size, CLAMP only matters at the edges.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return canvasBitmap;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A null input gives a null result, from the check in createRoundedBitmap.
        return createRoundedBitmap(pool, toTransform);
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
