/*
 * Glide calls transform with a bitmap and the target size. It keys its disk cache with the bytes
 * written by updateDiskCacheKey.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation for avatars: the image cropped to a circle of the target size.
 */
public class ImageTransform extends BitmapTransformation {
    private static final String ID = "utils.ImageTransform";

    public ImageTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop takes its output bitmap from the pool when it can, so a recycled bitmap of
        // the right size gets reused.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every instance writes the same fixed ID. All instances therefore share cached results,
        // and those results stay apart from other transformations' results.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
