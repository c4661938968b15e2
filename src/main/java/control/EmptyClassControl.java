/*
 * Implements every IClassControl command as a no-op. Holders of the control can call any command
 * without a null check, and subclasses override only the commands they support.
 */
package control;

import cn.com.cyvonex.h5media.protocol.IClassControl;

/**
 * A control that does nothing: the bridge's control until a player offers its own, and the base
 * of the players, which override the commands they serve.
 */
public class EmptyClassControl implements IClassControl {

    @Override
    public void setUrl(String url) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    /**
     * Ignored here; a subclass decides what the position means.
     */
    @Override
    public void seek(float position) {
    }

    @Override
    public void rate(float rate) {
    }

    @Override
    public void audioSetUrl(String audioUrl, boolean autoPlay) {
    }

    @Override
    public void audioPlay() {
    }

    @Override
    public void audioCancel() {
    }

    @Override
    public void audioRate(float rate) {
    }

    @Override
    public void playMedia(String url, long position) {
    }

    @Override
    public void prepareMedia(String url, long position) {
    }

    @Override
    public void preloadMedias(String[] urls) {
    }

    @Override
    public void cancelPreloadMedias(String[] urls) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void cancel() {
    }

    /**
     * Empty here, so a subclass that holds a player or other resources has to release them in its
     * own override.
     */
    @Override
    public void onDestroy() {
    }
}
