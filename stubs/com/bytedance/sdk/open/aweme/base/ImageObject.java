// Stand-in for the Douyin open SDK's ImageObject (not served): local image paths.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
