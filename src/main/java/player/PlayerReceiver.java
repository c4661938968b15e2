/*
 * Implements the player's IPlay interface and keeps the listener bound most recently. A later bind
 * replaces the earlier one.
 */
package player;

import com.cyvonex.sdk.yuvplayer.interfaces.IPlay;
import com.cyvonex.sdk.yuvplayer.interfaces.PushVideoListener;

/**
 * Receives a stream's video for the view bound to it.
 */
public class PlayerReceiver implements IPlay {

    private PushVideoListener listener;

    public void bind(PushVideoListener listener) {
        this.listener = listener;
    }
}
