package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoViewBridge: what a player view asks of its video manager.
 */
public interface GSYVideoViewBridge {

    GSYVideoView listener();

    GSYVideoView lastListener();

    void setListener(GSYVideoView listener);

    void setLastListener(GSYVideoView lastListener);

    void prepare(String url, Map<String, String> mapHeadData);

    /** The surface the video is drawn on; null when the render view goes. */
    void setDisplay(Surface surface);

    void releaseMediaPlayer();

    void start();

    void pause();

    void seekTo(long time);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    void setCurrentVideoWidth(int currentVideoWidth);

    void setCurrentVideoHeight(int currentVideoHeight);

    IPlayerManager getPlayer();

    /** Plays at speed times the normal rate (soundTouch: keep the pitch). */
    void setSpeedPlaying(float speed, boolean soundTouch);
}
