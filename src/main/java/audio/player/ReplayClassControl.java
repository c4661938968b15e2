/*
 * Differs from InClassControl only in showing the bottom view; seeking and speed keep
 * VideoPlayerController's own behaviour.
 */
package audio.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.cyvonex.h5media.protocol.IClassCallback;

/**
 * Plays the recording of a class: the HD video and audio players, with the page's bottom bar
 * shown for seeking through it.
 */
public class ReplayClassControl extends VideoPlayerController {

    public ReplayClassControl(Context context, ViewGroup parent, IClassCallback callback, View bottomView) {
        super(context, parent, callback);
        // A null bottom view is skipped, leaving the page without the bar.
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }
}
