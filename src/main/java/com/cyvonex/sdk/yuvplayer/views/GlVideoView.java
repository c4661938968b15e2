/*
 * Receives I420 frames through pushVideoData, splits each frame into its Y, U and V planes and
 * hands them to a FrameRenderer that draws on this surface. A PlayerReceiver is created and bound
 * to the view at construction and is exposed as IPlay through getIPlayT. Visibility follows the
 * flow of frames: the first frame after a pause shows the view and notifies the listener, and a
 * delayed task, rescheduled on every frame, hides the view after three seconds with no frame.
 */
package com.cyvonex.sdk.yuvplayer.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.cyvonex.sdk.yuvplayer.interfaces.IPlay;
import com.cyvonex.sdk.yuvplayer.interfaces.PushVideoListener;
import com.cyvonex.sdk.yuvplayer.opengl.GLFrameSurface;

import player.PlayerReceiver;
import render.FrameRenderer;

/**
 * 视频渲染器
 *
 */
@Keep
public class GlVideoView extends GLFrameSurface implements PushVideoListener {
    private static final int VIDEO_OUT_TIME = 3*1000;
    private PlayerReceiver playerReceiver;
    FrameRenderer renderer;
    /**
     * True from the frame that showed the view until the timeout hides it, so setVisibility and
     * the listener are not called again on every frame.
     */
    private boolean isOnline;
    private VisibleStateListener visibleStateListener;


    public GlVideoView(Context context) {
        this(context, null);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        playerReceiver = new PlayerReceiver();
        playerReceiver.bind(this);
        renderer = new FrameRenderer(this);
        // GLSurfaceView needs the client version set before setRenderer, and this requests an
        // OpenGL ES 2.0 context.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void offLine() {

    }

    @Override
    public void onLine() {

    }

    public IPlay getIPlayT() {
        return playerReceiver;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so it cannot run after the view has left the window.
        removeCallbacks(runnable);
    }

    /**
     * 视频数据
     * @param videodata I420格式的一帧数据
     * @param width 视频宽
     * @param height 视频高
     */
    @Override
    public void pushVideoData(byte[] videodata, int width, int height) {
        if (isOnline == false) {
            videoVisibile();
            isOnline = true;
        }
        removeCallbacks(runnable);
        // Restarting the timeout on each frame means the hide runs only after VIDEO_OUT_TIME
        // milliseconds with no frames.
        postDelayed(runnable,VIDEO_OUT_TIME);
        int sizeY = width * height;
        // For 640x480, sizeY is 307200 and each chroma plane is 76800, so U starts at 307200, V
        // starts at 384000, and a full frame needs 460800 bytes.
        int sizeUV = sizeY / 4;
        byte[] y = new byte[sizeY];
        byte[] u = new byte[sizeUV];
        byte[] v = new byte[sizeUV];
        // A buffer shorter than these offsets makes a copy fail, and the frame is dropped after
        // the timeout has already been reset.
        if (!safelyArrayCopy(videodata, 0, y, 0, sizeY)) return;
        if (!safelyArrayCopy(videodata, sizeY, u, 0, sizeUV)) return;
        if (!safelyArrayCopy(videodata, sizeY + sizeUV, v, 0, sizeUV)) return;
        renderer.setFrameSize(width, height);
        renderer.updateYuv(y, u, v);
    }


    private boolean safelyArrayCopy(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        // Returns false instead of letting System.arraycopy throw when a position or length is
        // negative or the range runs past either array.
        if (srcPos < 0 || destPos < 0 || length < 0 || srcPos + length > src.length || destPos + length > dest.length) {
            return false;
        }
        System.arraycopy(src, srcPos, dest, destPos, length);
        return true;
    }

    // 超时未收到视频数据时隐藏视图
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOnline = false;
            videoGone();
        }
    };

    private void videoGone() {
        this.setVisibility(INVISIBLE);
        if (visibleStateListener != null) {
            visibleStateListener.onINVisible();
        }
    }
    private void videoVisibile() {
        this.setVisibility(VISIBLE);
        if (visibleStateListener != null) {
            visibleStateListener.onVisible();
        }
    }

    public void setVisibleStateListener(VisibleStateListener visibleStateListener) {
        this.visibleStateListener = visibleStateListener;
    }
    public interface VisibleStateListener{
        void onVisible();
        void onINVisible();
    }
}
