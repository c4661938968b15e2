/*
 * Passes the context and pipeline config straight to Fresco.initialize; this must run before any
 * Fresco drawee view is created.
 */
package imageloader;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Starts Fresco, which every SimpleDraweeView and FrescoUtil needs, with the app's pipeline config.
 */
public class FrescoHelper {

    public static void init(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
    }
}
