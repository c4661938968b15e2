/*
 * Callback that a player calls once its media is prepared.
 */
package cn.com.cyvonex.media.callback;

public interface PreparedListener {
    void onPrepared();
}
