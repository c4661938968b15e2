/*
 * Receives buffering events from the player; implementers must handle errors and percent updates,
 * while buffer start and end may be ignored.
 */
package cn.com.cyvonex.media.callback;

public interface BufferingUpdateListener {
    default void onBufferStart(){}

    default void onBufferEnd(){}

    void onError();

    void onUpdate(int percent);
}
