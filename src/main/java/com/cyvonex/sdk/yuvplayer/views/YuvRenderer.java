/*
 * Sets up OpenGL ES 2.0 state for drawing planar YUV video. When the surface is created it
 * allocates three textures, one per plane on texture units 0, 1 and 2, and then compiles and links
 * a shader program whose samplers read from those units. The fragment shader converts the sampled
 * YUV values to RGB for each pixel. updateFrame binds the U and V textures and calls the hooks
 * onFrameSizeSet and onFrameDrawn, and the program and texture handles are public fields that are
 * valid only in the GL context that created them.
 */
package com.cyvonex.sdk.yuvplayer.views;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频SurfaceView渲染器
 *
 */
public class YuvRenderer implements GLSurfaceView.Renderer {

    public static final String TAG = "GLVideoViewRender";
    /**
     * Linked from VERTEX_SHADER and FRAGMENT_SHADER; the fragment stage reads the red channel of
     * each plane, subtracts 0.5 from U and V so chroma centres on zero, and multiplies by a
     * column-major mat3, giving R = Y + 1.13983V, G = Y - 0.39465U - 0.58060V, B = Y + 2.03211U;
     * for Y = U = V = 0.5 this yields grey (0.5, 0.5, 0.5).
     */
    public int program;
    /**
     * Three texture names: index 0 for Y, 1 for U and 2 for V; the buffer is allocated on the
     * first createTextures call and refilled on later calls.
     */
    public IntBuffer textures;
    /**
     *  GL20
     *
     attribute vec4 position;
     attribute vec2 TexCoordIn;
     varying vec2 TexCoordOut;

     void main(void)
     {
     gl_Position = position;
     TexCoordOut = TexCoordIn;
     }
     *
     */
    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec2 TexCoordIn;\n" +
            "varying vec2 TexCoordOut;\n" +
            "\n" +
            "void main(void)\n" +
            "{\n" +
            "gl_Position = position;\n" +
            "TexCoordOut = TexCoordIn;\n" +
            "}";
    /**
     * //GLES20.GL_FRAGMENT_SHADER
     * varying lowp vec2 TexCoordOut;
     * <p>
     * uniform sampler2D SamplerY;
     * uniform sampler2D SamplerU;
     * uniform sampler2D SamplerV;
     * <p>
     * void main(void)
     * {
     * mediump vec3 yuv;
     * lowp vec3 rgb;
     * <p>
     * yuv.x = texture2D(SamplerY, TexCoordOut).r;
     * yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;
     * yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;
     * <p>	//The matrix is stored in column major order
     * rgb = mat3( 1,       1,         1,
     * 0,       -0.39465,  2.03211,
     * 1.13983, -0.58060,  0) * yuv;
     * <p>
     * gl_FragColor = vec4(rgb, 1);
     * <p>
     * }
     */

    public static final String FRAGMENT_SHADER =
            "varying lowp vec2 TexCoordOut;\n" +
            "\n" +
            "uniform sampler2D SamplerY;\n" +
            "uniform sampler2D SamplerU;\n" +
            "uniform sampler2D SamplerV;\n" +
            "\n" +
            "void main(void)\n" +
            "{\n" +
            "mediump vec3 yuv;\n" +
            "lowp vec3 rgb;\n" +
            "\n" +
            "yuv.x = texture2D(SamplerY, TexCoordOut).r;\n" +
            "yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;\n" +
            "yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;\n" +
            "\n" +
            "rgb = mat3( 1,       1,         1,\n" +
            "0,       -0.39465,  2.03211,\n" +
            "1.13983, -0.58060,  0) * yuv;\n" +
            "\n" +
            "gl_FragColor = vec4(rgb, 1);\n" +
            "\n" +
            "}";

    /**
     * Returns the handle from glCreateShader after compiling the source; like every GLES20 call
     * here it needs a current GL context, so it must run on the GL thread, as it does from
     * onSurfaceCreated.
     */
    public static int compileShader(int aType, String shaderSource) {
        int shader = GLES20.glCreateShader(aType);
        GLES20.glShaderSource(shader, shaderSource);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // GLSurfaceView calls this each time it creates a surface, including after the EGL context
        // is lost, so the handles from an earlier context are replaced here.
        createTextures();
        createProgram();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    /**
     * 绑定U、V纹理，帧数据本身并未上传
     */
    public void updateFrame(byte[] data, int srcWidth, int srcHeight) {
        byte[] I420 = new byte[srcWidth * srcHeight * 3 / 2];
        data.clone();

        // onFrameSizeSet and onFrameDrawn are final and have empty bodies, so these calls do
        // nothing and cannot be overridden.
        onFrameSizeSet(srcWidth, srcHeight);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.get(1));

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.get(2));
        onFrameDrawn();
    }


    /**
     * 视频帧尺寸设置改变
     *
     * @param width               新的视频宽
     * @param height              新的视频高
     */
    public final void onFrameSizeSet(final int width, final int height) {
    }

    /**
     * 视频帧绘制完成
     */
    public final void onFrameDrawn() {
    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    /**
     * 在onSurfaceCreated中调用
     */
    public final void createProgram() {
        // 1.创建着色器
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);


        // 1.创建程序
        program = GLES20.glCreateProgram();
        // 2.将着色器附加到程序
        GLES20.glAttachShader(program, vertexShader);
        // Both shaders must be attached before glLinkProgram; the vertex stage passes position and
        // TexCoordIn straight through, and TexCoordOut carries the coordinate to the fragment
        // stage.
        GLES20.glAttachShader(program, fragmentShader);
        // 3.链接程序
        GLES20.glLinkProgram(program);
        //使程序生效
        GLES20.glUseProgram(program);
        //sampler_y
        int ySampler = GLES20.glGetUniformLocation(program, "SamplerY");
        //sampler_u
        int uSampler = GLES20.glGetUniformLocation(program, "SamplerU");
        //sampler_v
        int vSampler = GLES20.glGetUniformLocation(program, "SamplerV");

        // glUniform1i writes to the current program, so these calls must follow glUseProgram; the
        // values 0, 1 and 2 tie SamplerY, SamplerU and SamplerV to GL_TEXTURE0, GL_TEXTURE1 and
        // GL_TEXTURE2, the units that createTextures configures.
        GLES20.glUniform1i(ySampler, 0);
        GLES20.glUniform1i(uSampler, 1);
        GLES20.glUniform1i(vSampler, 2);
    }

    /**
     * 在onSurfaceCreated中调用
     */
    public final void createTextures() {
        // On a repeated call the old names are deleted first, and glGenTextures then refills the
        // same buffer.
        if (null != textures) {
            //删除已经存在的纹理
            GLES20.glDeleteTextures(3, textures);
        } else {
            textures = IntBuffer.allocate(3);
        }
        //创建纹理。纹理索引已经被填充进来
        GLES20.glGenTextures(3, textures);
        // Zero is never a valid texture name, so a zero in any slot means generation failed, and
        // the method returns without configuring any texture.
        if (textures.get(0) == 0 || textures.get(1) == 0 || textures.get(2) == 0) {
            Log.e(TAG, "glGenTextures failed!!!!");
            return;
        }

        //绑定当前纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // glTexParameteri acts on the texture bound to the active unit, so each plane is bound on
        // its own unit before its linear filters and clamp-to-edge wrapping are set.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.get(0));
        //设置放大过滤为线性插值
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置缩小过滤为线性插值
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        //绑定当前纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // The U plane goes on unit 1, matching SamplerU.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.get(1));
        //设置放大过滤为线性插值
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置缩小过滤为线性插值
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);


        //绑定当前纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        // The V plane goes on unit 2, matching SamplerV.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.get(2));
        //设置放大过滤为线性插值
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置缩小过滤为线性插值
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
