/*
 * Callback interface for a player's state changes, one int per change.
 */
package cn.com.cyvonex.media.callback;

/**
 * Receives each player state (GSY CURRENT_STATE_* value) after the player has applied it.
 */
public interface OnStateListener {
    void setState(int state);
}
