/*
 * Makes one Glide request per call, tied to the view through Glide.with(imageView), so a later
 * load into the same view replaces the earlier one.
 */
package app.widget;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.cyvonex.study.utils.ScreenUtil;

/**
 * Glide image loading for the widget views.
 */
public class ImageLoader {

    /**
     * Crops the image to the view and rounds its corners by radius dp. The placeholder shows while
     * loading and stays when the load fails.
     */
    public static void loadImageWithRadius(String url, ImageView imageView, @DrawableRes int placeholder, float radius) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image;
        // radius is turned from dp into pixels with the view's context.
        Glide.with(imageView)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(imageView.getContext(), radius)))
                .into(imageView);
    }
}
