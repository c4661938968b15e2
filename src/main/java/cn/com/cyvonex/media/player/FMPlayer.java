/*
 * Runs an audio track list with play/pause, previous/next and a repeat mode that switches between
 * list loop and single-track loop. startPlay is the single entry point for a track: it records
 * mCurrentBean and either resumes the same URL or sets up a new source, optionally muted as a
 * preload that the user has not started. State changes from the base player come back through
 * setStateAndUi, which updates the play button, reports listening progress and chooses the next
 * track at the end. FMPlayerListener is told whenever the current track or its play state changes.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.bean.IMediaLyricListResource;
import cn.com.cyvonex.media.net.http.MediaNetUtils;

import com.cyvonex.study.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.Objects;

import com.cyvonex.study.utils.ScreenUtil;

import app.ui.ToastUtils;

public class FMPlayer extends MultiVideoPlayer {

    public static final int PLAY_ORDERED = 0;//列表循环 ic_lyric_repeat_ordered
    public static final int PLAY_REPEAT_ONCE = 1;//单曲循环
    private final static String TAG = "FMPlayer";
    private TextView cnTitle;
    private TextView enTitle;
    private ImageView mStarImg;
    private ImageView mRepeatImg;
    /**
     * Holds PLAY_ORDERED or PLAY_REPEAT_ONCE; changeRepeatType toggles between the two and
     * setRepeat sets it from outside, and both refresh the icon.
     */
    private int repeat = PLAY_ORDERED;
    private View rootView;
    private OnFmPlayerListener onFmPlayerListener;
    private FMPlayerListener mFMPlayerListener;

    public FMPlayer(Context context) {
        this(context, null);
    }

    public FMPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    private void initPlayer() {
        rootView = findViewById(R.id.fm_player_root);
        cnTitle = findViewById(R.id.player_title);
        enTitle = findViewById(R.id.player_subtile);
        mStarImg = findViewById(R.id.expand_start);
        mRepeatImg = findViewById(R.id.repeat_type);
        ImageView nextImg = findViewById(R.id.next);
        ImageView preImg = findViewById(R.id.pre);
        mStarImg.setImageResource(R.drawable.ic_lyric_play);
        //listener
        mStarImg.setOnClickListener(onClickListener);
        mRepeatImg.setOnClickListener(onClickListener);
        nextImg.setOnClickListener(onClickListener);
        preImg.setOnClickListener(onClickListener);
        findViewById(R.id.fm_player_list).setOnClickListener(onClickListener);
        setTimerPeriod(33);
    }

    /**
     * One listener serves all five controls and dispatches on the view id; only the list button is
     * guarded against fast repeated clicks.
     */
    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.expand_start) {
                clickStartIcon();
            } else if (i == R.id.repeat_type) {
                changeRepeatType();
                if (onFmPlayerListener != null) {
                    onFmPlayerListener.onRepeatClick(v, repeat);
                }
            } else if (i == R.id.next) {
                playNext();
            } else if (i == R.id.pre) {
                playLast();
            } else if (i == R.id.fm_player_list) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (mFMPlayerListener != null) {
                    mFMPlayerListener.onShowPlayerList(mCurrentBean);
                }
            }
        }
    };

    /**
     * 上一首
     */
    public void playLast() {
        // If the current bean is not in the list, indexOf gives -1, so the index becomes -2 and
        // wraps to the last track; on an empty list it wraps to -1 and the bounds check below
        // returns.
        int index = playList.indexOf(mCurrentBean);
        index = index - 1;
        if (index < 0) {
            index = playList.size() - 1;
        }
        if (index < 0 || index >= playList.size())
            return;
        IMediaLyricListResource bean = playList.get(index);
        if (bean != null) {
            startPlay(bean, 0);
            if (mFMPlayerListener != null) {
                mFMPlayerListener.onPlayerChanged(bean,true);
            }
        }
    }

    /**
     * 下一首
     */
    public void playNext() {
        if (playList == null || playList.isEmpty())
            return;
        int position = playList.indexOf(mCurrentBean);
        // Modulo wraps the last track back to 0, and a current bean missing from the list (-1)
        // moves to the first track.
        int nextPosition = (position + 1) % playList.size();
        if (nextPosition >= playList.size()) {
            return;
        }
        IMediaLyricListResource bean = playList.get(nextPosition);
        if (bean != null) {
            startPlay(bean, 0);
            if (mFMPlayerListener != null) {
                mFMPlayerListener.onPlayerChanged(bean,true);
            }
        }
    }

    /**
     * 切换播放模式
     */
    private void changeRepeatType() {
        if (repeat == PLAY_ORDERED) {
            repeat = PLAY_REPEAT_ONCE;
            ToastUtils.show(mContext, "单曲循环");
        } else if (repeat == PLAY_REPEAT_ONCE) {
            repeat = PLAY_ORDERED;
            ToastUtils.show(mContext, "列表循环");
        }
        updateRepeatResource();
    }

    public void setFmPlayerListener(OnFmPlayerListener listener) {
        onFmPlayerListener = listener;
    }

    @Override
    public boolean ignoreWifiDialog() {
        return true;
    }

    public void setFMPlayerListener(FMPlayerListener mFMPlayerListener) {
        this.mFMPlayerListener = mFMPlayerListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_audio_lyric;
    }

    /**
     * 更新播放按钮ui
     *
     * @param play
     */
    private void updatePauseImg(boolean play) {
        // The listener hears the new play state before the icon changes, with mCurrentBean as the
        // bean.
        if (mFMPlayerListener != null) {
            mFMPlayerListener.onPlayerChanged(mCurrentBean, play);
        }
        if (play) {
            mStarImg.setImageResource(R.drawable.ic_lyric_pause);
        } else {
            mStarImg.setImageResource(R.drawable.ic_lyric_play);
        }
    }

    /**
     * 更新播放模式ui
     */
    private void updateRepeatResource() {
        if (repeat == PLAY_ORDERED) {
            mRepeatImg.setImageResource(R.drawable.ic_lyric_repeat_ordered);
        } else if (repeat == PLAY_REPEAT_ONCE) {
            mRepeatImg.setImageResource(R.drawable.ic_lyric_repeat_once);
        }
    }

    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // While buffering, progress and time updates are dropped, so the bar does not jump while
        // the position is not reliable.
        if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return;
        }
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    }

    /**
     * No texture view is added, so this player attaches no video surface.
     */
    @Override
    public void addTextureView() {
        //do nothing
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // The buffering and normal states leave the play icon and progress reporting untouched.
        if (state == CURRENT_STATE_PLAYING_BUFFERING_START || state == CURRENT_STATE_NORMAL)
            return;
        // A muted preload that reaches a playing state does not switch the icon to pause, because
        // the user has not started it.
        if (!isStartAfterPrepared() && isPlayingState(state)) {
            return;
        }
        updatePauseImg(isPlayingState(state));
        // Only pause and natural completion send progress to the server; reportProgress skips
        // itself when no bean is set or the preload was never started.
        if (state == CURRENT_STATE_PAUSE || state == CURRENT_STATE_AUTO_COMPLETE) {
            reportProgress(state);
        }
        if (state == CURRENT_STATE_AUTO_COMPLETE) {
            autoCompletePlay();
        }
    }

    /**
     * Tells the server how far the child listened when playback stops: the whole length at the
     * end of a track, the position on a pause. A muted preload the user never started is not
     * reported.
     */
    private void reportProgress(int state) {
        if (mCurrentBean == null || !isStartAfterPrepared()) {
            return;
        }
        // At completion the full duration is sent rather than the position, e.g. a track of 180000
        // reports 180000 even if the last tick read slightly less.
        long time = state == CURRENT_STATE_AUTO_COMPLETE ? getDuration() : getCurrentPositionWhenPlaying();
        MediaNetUtils.pushFmProcessInfo(mCurrentBean.getUniqueId(), time);
    }

    /**
     * 自动播放逻辑
     */
    public void autoCompletePlay() {
        // Single-track loop calls startPlay with the same bean, so it takes the same-URL branch of
        // startPlay instead of setting up the source again.
        if (this.repeat == PLAY_REPEAT_ONCE) {
            //单曲循环
            startPlay(mCurrentBean, 0);
        } else if (repeat == PLAY_ORDERED) {
            //列表循环
            playNext();
        }
    }

    public void setBottomBarHeight(int height){
        // Keeps a 16 dp padding on all sides and adds the given bar height to the bottom; height 0
        // leaves the bottom at just the 16 dp.
        int padding = ScreenUtil.dip2px(mContext,16);
        rootView.setPadding(padding,padding,padding,height == 0 ? padding : height+padding);
    }

    @Override
    public void clickStartIcon() {
        // A tap always unmutes and asks for transient audio focus before starting, so a muted
        // preload becomes audible on its first tap.
        setMute(false);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // For a preload loaded with start-after-prepared off, the first tap turns it on and reruns
        // the start logic; after that, taps go to the base class play/pause handling.
        if (!isStartAfterPrepared()) {
            setStartAfterPrepared(true);
            startPlayLogic();
        } else {
            super.clickStartIcon();
        }
    }

    public boolean isPlayingState(int state) {
        // Preparing counts as playing, so the button already shows pause while a track is loading.
        return state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_PLAYING_BUFFERING_START
                || state == CURRENT_STATE_PLAYING;
    }

    /**
     * setPlayList stores the caller's list object itself; playLast and playNext look up
     * mCurrentBean in it with indexOf, so matching depends on the bean's equals.
     */
    private ArrayList<? extends IMediaLyricListResource> playList = new ArrayList<>();

    public void setPlayList(ArrayList<? extends IMediaLyricListResource> datas) {
        playList = datas;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
        updateRepeatResource();
    }

    private IMediaLyricListResource mCurrentBean;

    public IMediaLyricListResource getCurrentBean() {
        return mCurrentBean;
    }

    public void startPlay(IMediaLyricListResource audioInfo, long startPoint) {
        startPlay(audioInfo, startPoint, false);
    }

    public void startPlay(IMediaLyricListResource audioInfo, long startPoint, boolean mute) {
        if (audioInfo == null)
            return;
        // Computed before updateCurrentBean, which replaces mCurrentBean; checking it afterwards
        // would compare the new bean with itself.
        boolean isSame = mCurrentBean != null && Objects.equals(mCurrentBean.getResourceUrl(), audioInfo.getResourceUrl());
        updateCurrentBean(audioInfo);
        // Same URL: the source is not reloaded, and start is only tapped when the bean does not
        // report itself as playing.
        if (isSame) {
            if (!mCurrentBean.isPlaying()) {
                clickStartIcon();
            }
        } else {
            cnTitle.setText(mCurrentBean.getTitle());
            enTitle.setText(mCurrentBean.getSubTitle());
            setMute(mute);
            // A muted start is a preload: it prepares without starting, and clickStartIcon later
            // unmutes it and starts it.
            setStartAfterPrepared(!mute);
            // GSYVideoPlayer setUp with the cache flag on and an empty title; the seek position
            // must be set after setUp and before startPlayLogic.
            setUp(audioInfo.getResourceUrl(), true,"");
            setSeekOnStart(startPoint);
            startPlayLogic();
        }
    }

    public void updateCurrentBean(IMediaLyricListResource newBean) {
        if (newBean == null)
            return;
        // Only a different bean object with the same URL triggers this notice, since startPlay
        // will not reload the source; different URLs are announced elsewhere through
        // updatePauseImg.
        if (newBean != mCurrentBean && mCurrentBean != null && Objects.equals(mCurrentBean.getResourceUrl(), newBean.getResourceUrl())) {
            //url相同 切换uri时
            if (mFMPlayerListener != null) {
                mFMPlayerListener.onPlayerChanged(newBean, isPlayingState(getCurrentState()));
            }
        }
        mCurrentBean = newBean;
    }

    public interface OnFmPlayerListener {
        void onRepeatClick(View view, int type);
    }

    public interface FMPlayerListener {
        void onPlayerChanged(IMediaLyricListResource bean, boolean play);

        void onShowPlayerList(IMediaLyricListResource bean);
    }

}
