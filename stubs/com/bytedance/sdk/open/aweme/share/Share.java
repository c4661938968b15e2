// Stand-in for the Douyin open SDK's Share request and response (not served).
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static final int TYPE_REQUEST = 3;
    public static final int TYPE_RESPONSE = 4;
    public static final String KEY_CLIENT_KEY = "_bytedance_params_client_key";
    public static final String KEY_CALLER_PACKAGE = "_bytedance_params_caller_package";

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;

        @Override
        public int getType() {
            return TYPE_REQUEST;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // Only image or video content is put in the bundle; any other media object, or none,
            // adds no paths.
            if (mMediaContent != null && mMediaContent.mMediaObject instanceof ImageObject) {
                bundle.putStringArrayList("_aweme_open_sdk_params_image_path", ((ImageObject) mMediaContent.mMediaObject).mImagePaths);
            } else if (mMediaContent != null && mMediaContent.mMediaObject instanceof VideoObject) {
                bundle.putStringArrayList("_aweme_open_sdk_params_video_path", ((VideoObject) mMediaContent.mMediaObject).mVideoPaths);
            }
        }
    }

    public static class Response extends BaseResp {
        public Response() {
        }

        public Response(Bundle bundle) {
            super(bundle);
        }

        @Override
        public int getType() {
            return TYPE_RESPONSE;
        }
    }
}
