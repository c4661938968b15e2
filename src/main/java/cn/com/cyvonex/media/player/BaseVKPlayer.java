/*
 * Extends the standard base video player with outward hooks and a stall watchdog. Playback starts
 * through setUp, which reports the event and adds a Referer header, and then startPlayLogic.
 * Engine callbacks for prepared, buffering, info, errors, seeks and surface updates are passed on
 * to the registered listeners. Every state change goes through setStateAndUi, which notifies the
 * state listener, applies a one-shot resume on pause and starts or stops the watchdog. When
 * enabled, the watchdog polls every five seconds and calls the PlayingListener when the player has
 * been playing for over five seconds while the surface has not updated for over five seconds.
 */
package cn.com.cyvonex.media.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.widget.CommonDialog;
import app.widget.PlayerStateTracker;
import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.BufferingUpdateListener;
import cn.com.cyvonex.media.callback.OnStateListener;
import cn.com.cyvonex.media.callback.PreparedListener;
import cn.com.cyvonex.media.callback.RenderViewListener;
import cn.com.cyvonex.media.constant.ScaleType;
import cn.com.cyvonex.media.utils.MediaStatsReporter;
import cn.com.cyvonex.widget.bean.CommonDialogData;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BaseVKPlayer extends StandardGSYVideoPlayer {
    public static final int DEFAULT_PLAYER_STATUS = -1;
    /**
     * Run by onPrepared in insertion order; it is only changed through posted messages (see
     * addPreparedListener).
     */
    private List<PreparedListener> mPreparedListeners = new ArrayList<>();
    /**
     * One-shot flag set by setNextStatusResume; setStateAndUi clears it on the next state change,
     * whatever that state is.
     */
    private boolean mIsResumeOnPause;
    private OnStateListener mOnStateListener;//状态改变监听器
    /**
     * True by default, so completion clears the window's keep-screen-on flag, which requires
     * getActivityContext to be an Activity.
     */
    private boolean mIsClearScreenOn = true;

    /**
     * Off by default; changeUiToError shows the retry dialog only when this is set.
     */
    private boolean mShowErrorDialog = false;

    private CommonDialog mErrorDialog;
    /**
     * Captured when the state becomes 7 (error); the retry button seeks back to it when it is
     * above zero.
     */
    private int mCurrentPositionWhenPlaying;
    private BufferingUpdateListener mBufferListener;

    private PlayingListener mPlayingListener;
    /**
     * When true, completion leaves the texture views in place so the last frame stays visible.
     */
    private boolean mIsKeepLastFrame;

    public static interface PlayingListener {
        void onError();
    }

    public void setPlayingErrorListener(PlayingListener listener) {
        mPlayingListener = listener;
    }

    /**
     * Switches the stall watchdog on; while it is off, exePlayingCheck and startCheck return at
     * once.
     */
    private boolean mIsCheckPlayingStatus;
    /**
     * Bound to the looper of the thread that constructs the player; checkError is posted here so
     * it does not run on the Timer thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Time of the latest state change that left the player playing, or -1 when the latest change
     * was to any other state.
     */
    private long mPlayingStatusTime = -1;
    /**
     * Time of the last surface update, or -1 before the first one; with -1 the surface side of the
     * check always counts as stale.
     */
    private long mSurfaceUpdateTime = -1;
    /**
     * Guards startCheck so that only one TimerTask is scheduled until destroyPlayingCheck resets
     * the flag.
     */
    private boolean mIsStartCheck;

    public void setPlayingStatusCheck(boolean isCheck) {
        mIsCheckPlayingStatus = isCheck;
    }

    /**
     * Called after every state change: a playing state starts the watchdog if needed and restarts
     * the playing clock, so the five seconds count from the latest such change; any other state
     * switches off the time condition.
     */
    private void exePlayingCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        // 2：播放中
        if (getCurrentState() == 2) {
            startCheck();
            mPlayingStatusTime = System.currentTimeMillis();
        } else {
            mPlayingStatusTime = -1;
        }
    }

    /**
     * Both conditions must hold. Example: playing since 1000, last surface update at 2000 and a
     * check at 8000 give 7000 and 6000 ms, both over 5000, so onError fires; a surface update at
     * 4000 would give 4000 ms and nothing fires. Because the task repeats, the listener can fire
     * again on later ticks while the stall lasts.
     */
    private void checkError() {
        //2、连续x秒中无textureview更新
        if (getCurrentState() == 2) {
            long time = System.currentTimeMillis();
            boolean checkSurface = (time - mSurfaceUpdateTime) > 5000;
            boolean checkPlayTime = false;
            // A value of -1 means the latest state change was not to playing, so no error can be
            // reported.
            if (mPlayingStatusTime > 0) {
                checkPlayTime = (time - mPlayingStatusTime) > 5000;
            }
            PlayerStateTracker.logPlayerInfo("ReplayVideoControl", "检测异常状态逻辑：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + time + "  " + getTag());
            if (checkSurface && checkPlayTime && mPlayingListener != null) {
                PlayerStateTracker.trackPlayerError("ReplayVideoControl", "发现异常播放状态==================需要处理：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + time + "  " + getTag(), true);
                mPlayingListener.onError();
            }
        }
    }

    /**
     * Shared by startCheck and destroyPlayingCheck; destroy drops the Timer and the next start
     * creates a new one, since a cancelled Timer cannot schedule again.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private void startCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        if (mIsStartCheck) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The Timer runs on its own thread, so the task only posts checkError to mHandler.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> checkError());
            }
        };
        // The first check runs at once, then one every 5000 ms.
        mTimer.schedule(mTimerTask, 0, 5000);
        PlayerStateTracker.logPlayerInfo("ReplayVideoControl", "检测异常状态开始 tag:" + getTag());
        mIsStartCheck = true;
    }

    /**
     * Stops the watchdog and clears the guard so the next playing state can start it again; each
     * part is null-checked, so this also works when no check was ever started.
     */
    private void destroyPlayingCheck() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsStartCheck = false;
        PlayerStateTracker.logPlayerInfo("ReplayVideoControl", "检测异常状态结束 tag:" + getTag());
    }


    // 播放器渲染大小状态回调
    private RenderViewListener mRenderViewListener;

    public void setRenderViewListener(RenderViewListener listener) {
        mRenderViewListener = listener;
    }

    public interface SeekOverListener {
        public void seekOver();
    }

    public void setSeekOverListener(SeekOverListener listener) {
        mSeekOverListener = listener;
    }

    private SeekOverListener mSeekOverListener;

    /**
     * A main-looper handler, used only by addPreparedListener.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public BaseVKPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BaseVKPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVKPlayer(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_base_video_layout_standard;
    }

    /**
     * A null url becomes an empty string, and scaling defaults to TYPE_DEFAULT.
     */
    public void startPlay(String url) {
        startPlay(checkUrl(url), ScaleType.TYPE_DEFAULT);
    }

    @NonNull
    private String checkUrl(String url) {
        if (url == null) {
            return "";
        }
        return url;
    }

    /**
     * 开始播放
     */
    public void startPlay(String url, ScaleType type) {
        // The source is set up and loading started before the show type is set; setShowType is a
        // static call, so the scale type is shared by every player and not kept per instance.
        setUp(checkUrl(url), true, "");
        startPlayLogic();
        setType(type);
    }

    public void setKeepLastFrame(boolean isKeepLastFrame) {
        mIsKeepLastFrame = isKeepLastFrame;
    }

    /*设置播放视频的显示形式*/
    public void setType(ScaleType type) {
        switch (type) {
            case TYPE_MATCH:
                GSYVideoType.setShowType(-4);
                break;
            case TYPE_FULL:
                GSYVideoType.setShowType(4);
                break;
            case TYPE_DEFAULT:
                GSYVideoType.setShowType(0);
                break;
            default:
                break;
        }
    }

    /**
     * Only stops the stall watchdog; releaseVideos calls this after the base release.
     */
    public void destroyPlayer() {
        destroyPlayingCheck();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if (mSeekOverListener != null) {
            mSeekOverListener.seekOver();
        }
    }

    /**
     * Replaces the base completion handling without calling super: it goes to state 0, clears the
     * saved positions and the video size, and outside fullscreen detaches both manager listeners
     * so this view stops getting callbacks.
     */
    @Override
    public void onCompletion() {
        // 0：空闲状态
        setStateAndUi(0);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        // Texture views are removed unless mIsKeepLastFrame is set; the child count check skips a
        // container that is already empty.
        if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        // The cast throws if the activity context is not an Activity.
        if (mIsClearScreenOn) {
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
    }

    public void addPreparedListener(PreparedListener listener) {
        // Changes to mPreparedListeners are posted to the main thread rather than made inline;
        // adding jumps ahead of queued messages, while removal through View.post waits behind
        // them.
        handler.postAtFrontOfQueue(() -> mPreparedListeners.add(listener));
    }

    public void removePreparedListener(PreparedListener listener) {
        post(() -> mPreparedListeners.remove(listener));

    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // Reports the setUp event, then sends every request with a fixed Referer header; a null
        // url becomes an empty string.
        MediaStatsReporter.reportPlayEvent("setUp", url,null);
        Map<String, String> mapHeadData = new HashMap<>();
        mapHeadData.put("Referer", "http://www.media-app.example");
        return setUp(checkUrl(url), cacheWithPlay, null, mapHeadData, title);
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    public View getRenderView() {
        return mTextureView.getShowView();
    }

    @Override
    public void addTextureView() {
        super.addTextureView();
        // Registered only if a RenderViewListener is set before the texture view is added; it
        // reports the render size once, after the first layout, then removes itself.
        if (mRenderViewListener != null && mTextureView.getShowView() != null) {

            final View renderView = mTextureView.getShowView();
            renderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRenderViewListener.onGetSize(renderView.getWidth(), renderView.getHeight());
                    renderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public boolean isPrepared() {
        return mHadPrepared;
    }

    @Override
    public void setStartAfterPrepared(boolean mStartAfterPrepared) {
        super.setStartAfterPrepared(mStartAfterPrepared);
    }

    /**
     * 在原有的基础上增加对外状态回调的逻辑
     *
     * @param state 状态值
     */
    @Override
    public void setStateAndUi(int state) {
        // 7：错误状态，记录出错时的播放位置
        if (state == 7) {
            // Read before super handles the error state; the retry button of showErrorDialog seeks
            // back to this position.
            mCurrentPositionWhenPlaying = getCurrentPositionWhenPlaying();
        }
        super.setStateAndUi(state);
        // Called for every state passed in, right after the base handling.
        if (mOnStateListener != null) {
            mOnStateListener.setState(state);
        }
        /*这里是暂停状态ui的回调*/
        if (getCurrentState() == 5 && mIsResumeOnPause) {
            PlayerStateTracker.logPlayerWarning("EmptyPlayer", " mIsResumeOnPause 生效===================tag:" + getTag());
            onVideoResume();
        }
        // Cleared after any state change, so a resume request applies only to the very next one.
        mIsResumeOnPause = false;
        // Runs last, so the watchdog sees the state that was just set.
        exePlayingCheck();
    }

    /**
     * If the next state change lands on pause, playback resumes at once; any other next state
     * simply drops the request.
     */
    public void setNextStatusResume(boolean mIsResumeOnPause) {
        this.mIsResumeOnPause = mIsResumeOnPause;
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        String msg = "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag();
        PlayerStateTracker.logPlayerInfo("EmptyPlayer", msg);
        MediaStatsReporter.reportPlayEvent(msg,getUrl(),"error");
        // Only the error code -192 reaches the buffer listener; other errors are logged and
        // reported only.
        if (what == -192 && mBufferListener != null) {
            mBufferListener.onError();
        }
    }

    public String getUrl() {
        return mOriginUrl;
    }

    @Override
    public void onAutoCompletion() {
        // 6：自动播放完成
        setStateAndUi(6);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mIsClearScreenOn) {
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        if (mIsCheckPlayingStatus) {
            PlayerStateTracker.logPlayerWarning("ReplayVideoControl", "onAutoCompletion  destroyPlayingCheck tag:" + getTag());
            destroyPlayingCheck();
        }
    }

    /**
     * 播放错误的ui界面
     */
    @Override
    public void changeUiToError() {
        super.changeUiToError();
        // With the flag off, the base error UI is all that is shown.
        if (mShowErrorDialog) {
            String message;
            // The message chooses between data and network wording depending on the NetworkUtils.isAvailable check of
            // the context.
            if (NetworkUtils.isAvailable(mContext)) {
                message = "数据异常，请稍后重试";
            } else {
                message = "网络异常，检查一下网络连接吧";
            }
            MediaStatsReporter.reportPlayEvent(message,getUrl(),"error");
            showErrorDialog(message);
        }

    }

    /**
     * Reuses one CommonDialog helper per player, and nothing more is set up when showDialog
     * returns null. Left cancels; right restarts from getUrl, first seeking to the position saved
     * at the error.
     */
    private void showErrorDialog(String content) {
        if (mErrorDialog == null) {
            mErrorDialog = new CommonDialog();
        }
        CommonDialogData commonDialogData = new CommonDialogData();
        commonDialogData.content = content;
        commonDialogData.type = CommonDialogData.DialogType.SHOW_IMG_CRY;
        commonDialogData.left = "取消";
        commonDialogData.right = "重试";
        Dialog dialog = mErrorDialog.showDialog(mContext, commonDialogData, true);
        if (dialog == null) {
            return;
        }

        dialog.setCanceledOnTouchOutside(false);
        commonDialogData.leftClick = v -> {
            dialog.dismiss();
        };

        commonDialogData.rightClick = v -> {
            dialog.dismiss();
            // A saved position of 0 restarts playback from the beginning.
            if (mCurrentPositionWhenPlaying > 0) {
                setSeekOnStart(mCurrentPositionWhenPlaying);
            }
            startPlay(getUrl());
        };
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        mShowErrorDialog = showErrorDialog;
    }

    /**
     * Sets whether completion clears the window's keep-screen-on flag.
     */
    public void isClearScreenOn(boolean isClearMode) {
        mIsClearScreenOn = isClearMode;
    }

    public void setStatusListener(OnStateListener listener) {
        this.mOnStateListener = listener;
    }

    /**
     * 对应状态的回调接口
     */
    public OnStateListener getStatusListenr() {
        return mOnStateListener;
    }


    @Override
    public void releaseVideos() {
        // The base release runs first, then the watchdog timer is stopped.
        super.releaseVideos();
        destroyPlayer();
    }

    public void setMute(boolean isMute) {
        GSYVideoViewBridge manager = getGSYVideoManager();
        // Mute is supported only when the manager is a GSYVideoBaseManager; otherwise setMute does nothing and
        // isMute reports false.
        if (manager instanceof GSYVideoBaseManager) {
            ((GSYVideoBaseManager) manager).setNeedMute(isMute);
        }
    }

    public void setBufferingUpdateListener(BufferingUpdateListener listener) {
        mBufferListener = listener;
    }

    public boolean isMute() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager instanceof GSYVideoBaseManager) {
            return ((GSYVideoBaseManager) manager).isNeedMute();
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        // Every update is logged and then passed on after the base handling.
        PlayerStateTracker.logPlayerInfo("EmptyPlayer", "onBufferingUpdate percent:" + percent + " mBufferListener: " + mBufferListener);
        if (mBufferListener != null) {
            mBufferListener.onUpdate(percent);
        }
    }


    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Feeds the watchdog: each surface update resets the surface side of the five-second test
        // in checkError.
        mSurfaceUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // Codes other than 701 and 702 are only logged, and those two reach the buffer listener
        // only when one is set.
        PlayerStateTracker.logPlayerInfo("EmptyPlayer", "onInfo what:" + what + " extra:" + extra);
        // 701：开始缓冲，702：缓冲结束
        if (what == 701) {
            if (mBufferListener != null) {
                mBufferListener.onBufferStart();
            }
        } else if (what == 702) {
            if (mBufferListener != null) {
                mBufferListener.onBufferEnd();
            }
        }

    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Runs after the base handling, in the order listeners were added; the list is never
        // cleared here, so a listener keeps firing on later preparations until it is removed.
        for (PreparedListener listener : mPreparedListeners) {
            listener.onPrepared();
        }
    }
}
