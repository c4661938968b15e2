/*
 * Implemented on the page side and called by a media controller. canControl passes the
 * IClassControl that the page then uses for its commands.
 */
package cn.com.cyvonex.h5media.protocol;

import android.app.Dialog;

/**
 * What a media controller reports to the page's side: the control it offers, media, video and
 * audio states, playing times, the video size and the metered-network dialog.
 */
public interface IClassCallback {

    void canControl(IClassControl classControl);

    void updateMediaStatus(int status, String url);

    /**
     * Time and duration are doubles here, unlike the float times of updateTime and
     * updateAudioTime.
     */
    void updateMediaTime(double time, double duration, String url);

    void updateTime(float time);

    void updateAudioTime(float time);

    void updateAudioStatus(int status);

    void updateVideoStatus(int status);

    void mediaReady(String url);

    void videoInfo(float width, float height);

    void showWifiDialog(Dialog dialog);

    void dismissWifiDialog(boolean first);
}
