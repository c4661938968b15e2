/*
 * Owns at most one MediaPlayer. initVideoPlayer either resets the held player for the next source
 * or builds a new one, and release either resets or frees it. The reuse flag decides which path
 * each call takes.
 */
package player;

import android.content.Context;
import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * Player manager that, while reuse is on, keeps one MediaPlayer from source to source and only
 * resets it on release; with reuse off a release frees it.
 */
public class ReusablePlayerManager implements IPlayerManager {

    private MediaPlayer mediaPlayer;
    /**
     * Read on every call, so turning it off makes the next release or init free the held player.
     */
    private boolean reuse;

    public void setReuse(boolean reuse) {
        this.reuse = reuse;
    }

    @Override
    public MediaPlayer initVideoPlayer(Context context) {
        if (mediaPlayer != null && reuse) {
            // reset returns the player to its idle state, so the caller can set a new source on
            // the same instance.
            mediaPlayer.reset();
        } else {
            // Frees any held player before making a new one, so two never exist at once. With
            // reuse on but no player held, release returns at once.
            release();
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        // With reuse on, the player is kept, so getMediaPlayer still returns it after release.
        if (reuse) {
            mediaPlayer.reset();
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
