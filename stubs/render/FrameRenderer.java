package render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the yuv player SDK's FrameRenderer, a GLSurfaceView YUV renderer (not to be had):
 * each new frame asks its view for a render, and a render only clears the surface to black; the
 * I420 planes and the frame size are not drawn.
 */
public class FrameRenderer implements GLSurfaceView.Renderer {

    private final GLSurfaceView view;

    public FrameRenderer(GLSurfaceView view) {
        this.view = view;
    }

    public void setFrameSize(int width, int height) {
    }

    public void updateYuv(byte[] y, byte[] u, byte[] v) {
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
