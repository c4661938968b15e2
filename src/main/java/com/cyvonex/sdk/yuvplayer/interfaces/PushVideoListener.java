/*
 * The source reports stream state with onLine and offLine, and each frame with its width and
 * height.
 */
package com.cyvonex.sdk.yuvplayer.interfaces;

/**
 * Takes the video of a stream: whether it is on line, and its frames (I420).
 */
public interface PushVideoListener {

    void offLine();

    void onLine();

    void pushVideoData(byte[] videodata, int width, int height);
}
