/*
 * Builds a new pipeline config from the given context on each call, changing only downsampling and
 * leaving every other setting at the library's defaults.
 */
package setup;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The app's Fresco pipeline config. Downsampling is on so that the ResizeOptions FrescoUtil sets
 * shrink every image format, not JPEG alone.
 */
public class FrescoConfigBuilder {

    public ImagePipelineConfig build(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
    }
}
