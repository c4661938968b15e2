package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Stand-in for GSYVideoPlayer's SystemPlayerManager: a new android.media.MediaPlayer per source,
 * released with it.
 */
public class SystemPlayerManager implements IPlayerManager {

    private MediaPlayer mediaPlayer;

    @Override
    public MediaPlayer initVideoPlayer(Context context) {
        release();
        mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
