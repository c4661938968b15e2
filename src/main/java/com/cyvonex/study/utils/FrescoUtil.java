package com.cyvonex.study.utils;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 *  说明：图片工具类
 *
 */
public class FrescoUtil {

    /**
     * 根据资源ID获取本地uri
     *
     * @param resId
     * @return
     */
    public static Uri getUriByRes(int resId) {
        try {
            return Uri.parse("res:///" + resId);
        } catch (Exception e) {
            return new Uri.Builder().build();
        }
    }

    /**
     * 根据地址获取网络uri
     *
     * @param url
     * @return
     */
    public static Uri getUriByNet(String url) {
        try {
            // A null url is turned into an empty string before parsing. Any parse failure yields
            // an empty URI rather than null.
            return Uri.parse(null != url ? url : "");
        } catch (Exception e) {
            return new Uri.Builder().build();
        }
    }

    /**
     * 加载普通图片
     *
     * @param uri
     * @param draweeView
     */
    public static void loadView(Uri uri, SimpleDraweeView draweeView) {
        // Delegates with a null listener, so no load callbacks are delivered.
        loadView(uri, draweeView, null);
    }

    /**
     * 加载圆形图片
     *
     * @param uri
     * @param draweeView
     */
    public static void loadCircleView(Uri uri, SimpleDraweeView draweeView) {
        if (draweeView == null) return;
        // Starts from zero corner radii. The flag set on the next line makes the image draw as a
        // circle instead of using per-corner radii.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        roundingParams.setRoundAsCircle(true);
        draweeView.getHierarchy().setRoundingParams(roundingParams);
        ResizeOptions size = null;
        ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
        // Only fixed, positive layout sizes are passed on as the request size. MATCH_PARENT and
        // WRAP_CONTENT are negative, so those views and views without params send a null size.
        if (lp != null && lp.width > 0 && lp.height > 0) {
            size = new ResizeOptions(lp.width, lp.height);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(size).build();
        // Passing the current controller lets the view reuse it instead of allocating a new one on
        // every load.
        draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build());
    }

    /**
     * 圆角
     * @param uri
     * @param draweeView
     * @param topLeft
     * @param topRight
     * @param bottomRight
     * @param bottomLeft
     * @param color
     * @param width
     */
    public static void loadCornersView(Uri uri, SimpleDraweeView draweeView, float topLeft, float topRight, float bottomRight, float bottomLeft, int color, float width) {
        if (draweeView == null) return;
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        // A border is applied only for a positive width. A zero or negative width draws no border,
        // whatever the color.
        if (0 < width)
            roundingParams.setBorder(color, width);
        roundingParams.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        draweeView.getHierarchy().setRoundingParams(roundingParams);
        // This repeats the previous call with the same params; the hierarchy ends in the same
        // state either way.
        draweeView.getHierarchy().setRoundingParams(roundingParams);
        ResizeOptions size = null;
        ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height > 0) {
            size = new ResizeOptions(lp.width, lp.height);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(size).build();
        draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build());
    }

    /**
     * 加载GIF图片
     * @param uri
     * @param draweeView
     */
    public static void loadGifView(Uri uri, SimpleDraweeView draweeView) {
        if (draweeView == null) return;
        // GIFs are loaded by URI without a size hint. Animation starts as soon as the image is
        // ready, and tapping a failed load retries it.
        draweeView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).setTapToRetryEnabled(true).setOldController(draweeView.getController()).build());
    }

    /**
     * 加载高清大图
     * @param uri
     * @param draweeView
     */
    public static void loadProView(Uri uri, SimpleDraweeView draweeView) {
        if (draweeView == null) return;
        // Unlike the other loaders, no layout size is passed to the request here.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
        draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build());
    }

    /**
     * 加载图片
     * @param uri
     * @param draweeView
     * @param listener
     */
    public static void loadView(Uri uri, SimpleDraweeView draweeView, ControllerListener<ImageInfo> listener) {
        // A null view makes this a no-op, so the listener is never called.
        if (draweeView == null) return;
        ResizeOptions size = null;
        ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height > 0) {
            size = new ResizeOptions(lp.width, lp.height);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(size).build();
        // The cast is needed to reach setControllerListener. It assumes the supplier's builder is
        // an AbstractDraweeControllerBuilder; any other type throws ClassCastException.
        draweeView.setController(((AbstractDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController())).setControllerListener(listener).build());
    }
}
