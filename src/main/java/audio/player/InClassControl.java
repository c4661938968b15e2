/*
 * Narrows VideoPlayerController for live playback: the constructor hides the given bottom view,
 * and seek and rate are overridden to do nothing.
 */
package audio.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.cyvonex.h5media.protocol.IClassCallback;

/**
 * Plays a live class: the HD video and audio players without the page's bottom bar; a live
 * stream cannot be sought or sped up.
 */
public class InClassControl extends VideoPlayerController {

    public InClassControl(Context context, ViewGroup parent, IClassCallback callback, View bottomView) {
        super(context, parent, callback);
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores the position, so seek requests have no effect while this controller is in use.
     */
    @Override
    public void seek(float position) {
    }

    @Override
    public void rate(float f) {
    }
}
