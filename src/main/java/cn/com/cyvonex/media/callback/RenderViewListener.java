/*
 * Callback interface that carries the render view's width and height in pixels.
 */
package cn.com.cyvonex.media.callback;

/**
 * Receives the size of the player's render view after its first layout.
 */
public interface RenderViewListener {
    void onGetSize(int width, int height);
}
