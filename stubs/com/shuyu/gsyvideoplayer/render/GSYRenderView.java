package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Stand-in for GSYVideoPlayer's GSYRenderView: a TextureView that hands its surface to the
 * player's video manager and sizes itself to the video by GSYVideoType's show type.
 */
public class GSYRenderView {

    private final TextureView showView;

    public GSYRenderView(Context context, GSYVideoView player) {
        // Always a TextureView in this stub, while the library's GSYRenderView picks a texture,
        // surface or GL view by GSYVideoType's render type.
        showView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = getDefaultSize(0, widthMeasureSpec);
                int height = getDefaultSize(0, heightMeasureSpec);
                int videoWidth = player.getGSYVideoManager().getCurrentVideoWidth();
                int videoHeight = player.getGSYVideoManager().getCurrentVideoHeight();
                int type = GSYVideoType.getShowType();
                if (videoWidth > 0 && videoHeight > 0 && type != GSYVideoType.SCREEN_MATCH_FULL) {
                    boolean wider = videoWidth * height > width * videoHeight;
                    // Default fits the whole video inside; full covers the view and is cropped.
                    if (wider == (type == GSYVideoType.SCREEN_TYPE_DEFAULT)) {
                        height = width * videoHeight / videoWidth;
                    } else {
                        width = height * videoWidth / videoHeight;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        showView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                player.getGSYVideoManager().setDisplay(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                player.getGSYVideoManager().setDisplay(null);
                surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                player.onSurfaceUpdated(surface);
            }
        });
    }

    public View getShowView() {
        return showView;
    }
}
