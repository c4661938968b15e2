/*
 * Command interface implemented by the native media controller and handed to the page side through
 * IClassCallback.canControl.
 */
package cn.com.cyvonex.h5media.protocol;

/**
 * The commands a page sends to the native media controller: one video, one audio track and a pool
 * of preloaded media.
 */
public interface IClassControl {

    void setUrl(String url);

    void play();

    void pause();

    void seek(float position);

    void rate(float rate);

    void audioSetUrl(String audioUrl, boolean autoPlay);

    void audioPlay();

    void audioCancel();

    void audioRate(float rate);

    /**
     * Positions here are longs, while seek takes a float.
     */
    void playMedia(String url, long position);

    void prepareMedia(String url, long position);

    void preloadMedias(String[] urls);

    void cancelPreloadMedias(String[] urls);

    void reset();

    void cancel();

    void onDestroy();
}
