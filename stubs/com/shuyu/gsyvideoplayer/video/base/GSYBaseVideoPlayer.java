package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: the full-screen and small-window copies of a
 * player, laid over the activity's content and sharing its video manager.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoView {

    protected int mEnlargeImageRes = -1;
    protected int mShrinkImageRes = -1;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    protected boolean isNeedShowWifiTip() {
        return true;
    }

    protected boolean isShowNetConfirm() {
        return false;
    }

    public ImageView getFullscreenButton() {
        return findViewById(R.id.fullscreen);
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
    }

    private ViewGroup contentView(Context context) {
        return CommonUtil.scanForActivity(context).findViewById(Window.ID_ANDROID_CONTENT);
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        View full = contentView(getContext()).findViewById(getFullId());
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    /** Removes the full-screen copy, if any, and hands the manager back to the player it came from. */
    protected boolean backFromFull(Context context) {
        ViewGroup content = contentView(context);
        View full = content.findViewById(getFullId());
        if (full == null) {
            return false;
        }
        content.removeView(full);
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.lastListener() != null) {
            manager.setListener(manager.lastListener());
            manager.setLastListener(null);
        }
        return true;
    }

    private GSYBaseVideoPlayer copyInto(ViewGroup content, int id, FrameLayout.LayoutParams lp, Boolean full) {
        View old = content.findViewById(id);
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(getActivityContext(), full);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " has no (Context, Boolean) constructor", e);
        }
        copy.setId(id);
        mSaveChangeViewTIme = SystemClock.uptimeMillis();
        copy.mSaveChangeViewTIme = mSaveChangeViewTIme;
        copy.mOriginUrl = mOriginUrl;
        copy.mUrl = mUrl;
        copy.mTitle = mTitle;
        copy.mMapHeadData.putAll(mMapHeadData);
        copy.mPlayTag = mPlayTag;
        copy.mPlayPosition = mPlayPosition;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.mHadPrepared = mHadPrepared;
        copy.mCurrentState = mCurrentState;
        content.addView(copy, lp);
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setLastListener(this);
        manager.setListener(copy);
        copy.setStateAndUi(mCurrentState);
        return copy;
    }

    /**
     * actionBar and statusBar are ignored in this stub, while the library's startWindowFullscreen
     * hides the action bar and the status bar when they are true.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return copyInto(contentView(context), getFullId(),
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END);
        return copyInto(contentView(getContext()), getSmallId(), lp, false);
    }
}
