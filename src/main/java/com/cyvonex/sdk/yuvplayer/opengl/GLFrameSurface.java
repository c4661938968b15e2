/*
 * A GLSurfaceView that logs when it is attached and, once attached, switches to on-demand
 * rendering, so frames are drawn only after requestRender or a surface change.
 */
package com.cyvonex.sdk.yuvplayer.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import render.DebugLog;

/**
 * 视频渲染SurfaceView
 */
public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        DebugLog.log("surface onAttachedToWindow()");
        super.onAttachedToWindow();
        // Runs after super, which can start a new GL thread when the view is reattached, so the
        // mode applies to the current thread; GLSurfaceView needs setRenderer to have been called
        // before this.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        DebugLog.log("surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }


}
