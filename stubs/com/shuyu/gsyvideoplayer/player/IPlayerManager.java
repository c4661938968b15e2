package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Stand-in for GSYVideoPlayer's IPlayerManager (GSYVideoPlayer is not served): hands the video
 * manager the android.media.MediaPlayer that plays the next source, and releases it.
 */
public interface IPlayerManager {

    /** A MediaPlayer in the idle state, ready for setDataSource. */
    MediaPlayer initVideoPlayer(Context context);

    /**
     * The library's version returns ijkplayer's IMediaPlayer rather than MediaPlayer.
     */
    MediaPlayer getMediaPlayer();

    void release();
}
