package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoBaseManager (GSYVideoPlayer is not served): plays one
 * source at a time through android.media.MediaPlayer on the main thread and reports its events
 * to the player view that is its listener.
 */
public class GSYVideoBaseManager implements GSYVideoViewBridge {

    protected Context context;
    protected IPlayerManager playerManager;
    private GSYVideoView listener;
    private GSYVideoView lastListener;
    private boolean needMute;
    protected boolean prepared;
    private int currentVideoWidth;
    private int currentVideoHeight;
    private Surface surface;
    private float speed = 1f;

    protected IPlayerManager getPlayManager() {
        // Here this is the platform MediaPlayer unless a subclass overrides it; the library's
        // default manager is built on ijkplayer.
        return new SystemPlayerManager();
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData) {
        releaseMediaPlayer();
        playerManager = getPlayManager();
        MediaPlayer mediaPlayer = playerManager.initVideoPlayer(context);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (speed != 1f) mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            if (listener != null) listener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) listener.onAutoCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) listener.onInfo(what, extra);
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) listener.onBufferingUpdate(percent);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (listener != null) listener.onSeekComplete();
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            currentVideoWidth = width;
            currentVideoHeight = height;
            if (listener != null) listener.onVideoSizeChanged();
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url), mapHeadData);
            if (surface != null) mediaPlayer.setSurface(surface);
            applyMute(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
        MediaPlayer mediaPlayer = mediaPlayer();
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    private MediaPlayer mediaPlayer() {
        return playerManager == null ? null : playerManager.getMediaPlayer();
    }

    private void applyMute(MediaPlayer mediaPlayer) {
        float volume = needMute ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) playerManager.release();
        prepared = false;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    @Override
    public void start() {
        if (prepared) mediaPlayer().start();
    }

    @Override
    public void pause() {
        if (prepared) mediaPlayer().pause();
    }

    @Override
    public void seekTo(long time) {
        if (prepared) mediaPlayer().seekTo((int) time);
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer().isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer().getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer().getDuration() : 0;
    }

    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        this.speed = speed;
        if (prepared) mediaPlayer().setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        MediaPlayer mediaPlayer = mediaPlayer();
        if (mediaPlayer != null) applyMute(mediaPlayer);
    }

    public boolean isNeedMute() {
        return needMute;
    }

    @Override
    public GSYVideoView listener() {
        return listener;
    }

    @Override
    public GSYVideoView lastListener() {
        return lastListener;
    }

    @Override
    public void setListener(GSYVideoView listener) {
        this.listener = listener;
    }

    @Override
    public void setLastListener(GSYVideoView lastListener) {
        this.lastListener = lastListener;
    }

    @Override
    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public void setCurrentVideoWidth(int currentVideoWidth) {
        this.currentVideoWidth = currentVideoWidth;
    }

    @Override
    public void setCurrentVideoHeight(int currentVideoHeight) {
        this.currentVideoHeight = currentVideoHeight;
    }

    @Override
    public IPlayerManager getPlayer() {
        return playerManager;
    }
}
