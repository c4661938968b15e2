package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoType: how the render view fits the video, for every player.
 */
public class GSYVideoType {

    /** Keeps the video's aspect ratio inside the view. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Keeps the aspect ratio and fills the view, cropping the rest. */
    public static final int SCREEN_TYPE_FULL = 4;
    /** Stretches the video over the whole view. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int sShowType = SCREEN_TYPE_DEFAULT;
    private static boolean sMediaCodec;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int type) {
        sShowType = type;
    }

    /** Hardware decoding on, for every player from now on. */
    public static void enableMediaCodec() {
        sMediaCodec = true;
    }

    public static void disableMediaCodec() {
        sMediaCodec = false;
    }

    public static boolean isMediaCodec() {
        return sMediaCodec;
    }
}
