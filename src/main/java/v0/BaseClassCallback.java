/*
 * Lets a media consumer override only the reports it needs. The other reports are swallowed here,
 * so a report that is not overridden leaves no trace.
 */
package v0;

import android.app.Dialog;

import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.h5media.protocol.IClassControl;

/**
 * An IClassCallback that ignores every report; subclasses override the ones they pass on.
 */
public class BaseClassCallback implements IClassCallback {

    /**
     * Without an override, canControl drops the IClassControl it is handed.
     */
    @Override
    public void canControl(IClassControl classControl) {
    }

    @Override
    public void updateMediaStatus(int status, String url) {
    }

    @Override
    public void updateMediaTime(double time, double duration, String url) {
    }

    @Override
    public void updateTime(float time) {
    }

    @Override
    public void updateAudioTime(float time) {
    }

    @Override
    public void updateAudioStatus(int status) {
    }

    @Override
    public void updateVideoStatus(int status) {
    }

    @Override
    public void mediaReady(String url) {
    }

    @Override
    public void videoInfo(float width, float height) {
    }

    /**
     * Without an override, the dialog passed in is neither shown nor kept.
     */
    @Override
    public void showWifiDialog(Dialog dialog) {
    }

    @Override
    public void dismissWifiDialog(boolean first) {
    }
}
