package cn.com.cyvonex.h5media.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.h5media.protocol.IClassControl;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import audio.player.InClassControl;
import audio.player.VideoPlayerController;
import audio.player.MultiPlayerController;
import audio.player.ReplayClassControl;

/**
 * 上课用播放器（回放、在线）
 */
public class H5MediaView extends RelativeLayout {
    public static final int TYPE_HD = 0;
    public static final int TYPE_SY_REPLAY = 1;
    public static final int TYPE_SY_IN_CLASS = 2;
    public static final int TYPE_MULTI_VIDEO = 3;
    private IClassControl mVideoControl;

    public H5MediaView(Context context) {
        this(context, null);
    }

    public H5MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Destroys the current controller if there is one, then turns hardware decoding off whether
     * or not a controller exists.
     */
    public void onDestroy() {
        if (mVideoControl != null) {
            mVideoControl.onDestroy();
        }
        GSYVideoType.disableMediaCodec();
    }

    /**
     * 设置当前播放器的类型
     */
    public void setType(int type, IClassCallback iClassCallback, View bottomView) {
        // With no callback the call returns early and keeps whatever controller is already set.
        if (iClassCallback == null) return;
        // The HD and multi-video types keep a controller of their own kind and replace one of the
        // other kind. The replay and in-class types always build a new one, destroying the old one
        // first.
        if (type == TYPE_HD) {
            if (!(mVideoControl instanceof VideoPlayerController)) {
                destroyControl();
                mVideoControl = new VideoPlayerController(getContext(), this, iClassCallback);
            }
        } else if (type == TYPE_SY_REPLAY) {
            destroyControl();
            mVideoControl = new ReplayClassControl(getContext(), this, iClassCallback, bottomView);
        } else if (type == TYPE_SY_IN_CLASS) {
            destroyControl();
            mVideoControl = new InClassControl(getContext(), this, iClassCallback, bottomView);
        } else if (type == TYPE_MULTI_VIDEO){
            if (!(mVideoControl instanceof MultiPlayerController)) {
                destroyControl();
                mVideoControl = new MultiPlayerController(getContext(), this, iClassCallback);
            }
        }

    }

    private void destroyControl() {
        if (mVideoControl != null) {
            mVideoControl.onDestroy();
            removeAllViews();
        }
    }
}
