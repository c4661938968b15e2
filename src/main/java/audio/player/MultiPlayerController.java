/*
 * Keeps a pool of video players inside one container, each tagged with its media URL, next to a
 * single audio player taken from the inflated layout. Preloading creates players that start
 * loading and then pause at once. playMedia makes one tagged player the current one: it gets the
 * shared listeners and becomes visible, while every other player is detached, hidden and paused.
 * Player state changes turn into numeric status codes sent through IClassCallback, and a timer
 * posts progress to the constructing thread at a period scaled by playback speed. Cancel requests
 * are queued and only carried out on the next prepareMedia, which spares the current player and
 * the one being prepared.
 */
package audio.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.cyvonex.h5media.player.EmptyPlayer;
import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.BufferingUpdateListener;
import cn.com.cyvonex.media.callback.OnStateListener;
import cn.com.cyvonex.media.callback.PreparedListener;
import cn.com.cyvonex.media.callback.RenderViewListener;
import cn.com.cyvonex.media.callback.WifiDialogListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.widget.PlayerStateTracker;

import manager.CacheRegistry;

import control.EmptyClassControl;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Takes the control protocol calls; the constructor hands this instance to the callback through
 * canControl, and every later status, time, readiness and dialog event goes back through that same
 * callback.
 */
public class MultiPlayerController extends EmptyClassControl {
    private static final String TAG = "EmptyPlayer";

    /**
     * Dedicated audio player, configured separately, with its own type-1 state listener that
     * reports through updateAudioStatus rather than the media status calls.
     */
    private final EmptyPlayer audioPlayer;
    /**
     * Set only by attachPlayer; cancel removes its view but leaves this field pointing at it, so
     * pause, play, seek and rate still act on that player afterwards.
     */
    private EmptyPlayer currentPlayer;

    /**
     * Children are looked up by URL tag with findViewWithTag and cast to EmptyPlayer in several
     * loops, so only EmptyPlayer views may be added here.
     */
    private final RelativeLayout playerContainer;
    private final View blackView;

    private final Context context;
    private IClassCallback callback;

    /**
     * Bound to the looper of the thread that builds the controller; progress ticks are posted here
     * so that callback calls leave the Timer thread.
     */
    private final Handler mainHandler;
    /**
     * At most one task is scheduled at a time: startProgressTimer cancels the previous one before
     * scheduling a fresh instance.
     */
    private TimerTask progressTask;
    private Timer progressTimer;
    /**
     * These four listener objects are shared by every pooled player and sit only on the current
     * one (attachPlayer installs them, detachListeners clears them), so media events always carry
     * currentPlayer's URL.
     */
    private PlayerStateListener statusListener;
    private GSYSampleCallBack videoCallback;
    private RenderViewListener renderViewListener;
    private WifiDialogListener wifiDialogListener;

    /**
     * Start position per URL recorded by prepareMedia; it overrides the time passed to playMedia
     * and is cleared only by reset.
     */
    private Map<String, Long> seekPositions = new HashMap<>();
    /**
     * Holds the last positive rate; the PLAYING branch reapplies it, and it shortens the progress
     * period.
     */
    private float speed = 1.0f;
    /**
     * Stays true until the first playMedia finishes; it decides whether a seek-on-resume
     * suppresses the next buffering report.
     */
    private boolean firstPlay = true;
    /**
     * URLs queued by cancelPreloadMedias, kept free of duplicates, released later by
     * cancelStaleMedia.
     */
    private List<String> cancelList = new ArrayList<>();
    /**
     * Set only by the non-forced audioSetUrl path; audioPlay restarts from it.
     */
    private String currentUrl;

    /**
     * The view is emptied and the layout inflated into it before the lookups, and the audio player
     * must be found before bindCallback, because initListeners configures it.
     */
    public MultiPlayerController(Context context, ViewGroup view, final IClassCallback classCallback) {
        view.removeAllViews();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_multi_player, view, true);

        this.blackView = view.findViewById(R.id.multi_black_view);
        this.audioPlayer = view.findViewById(R.id.empty_player_audio);
        this.playerContainer = view.findViewById(R.id.multi_player_parent);

        audioPlayer.setTag("audio");
        audioPlayer.setPlayPosition(1);
        audioPlayer.isClearScreenOn(false);
        audioPlayer.setShowErrorDialog(false);
        audioPlayer.setIgnoreWifiDialog(true);

        mainHandler = new Handler(Looper.myLooper());

        bindCallback(classCallback);
    }

    /**
     * The callback field is stored before the listeners are built; their anonymous classes read it
     * when events arrive, not when they are created.
     */
    private void bindCallback(final IClassCallback classCallback) {
        callback = classCallback;
        callback.canControl(this);

        setupAudioPlayer();
        initListeners();
    }

    private void setupAudioPlayer() {
        // Type 0 marks the media listener, which is shared across the pooled players.
        statusListener = new PlayerStateListener(0);
        videoCallback = new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (callback != null) {
                    // Reports status 1 with the current player's URL rather than the url argument,
                    // matching the other media status codes.
                    callback.updateMediaStatus(1, currentPlayer.getUrl());
                }
            }
        };

        wifiDialogListener = new WifiDialogListener() {
            @Override
            public void dismissDialog(boolean allowPlay) {
                callback.dismissWifiDialog(allowPlay);
            }

            @Override
            public void showDialog(Dialog dialog) {
                callback.showWifiDialog(dialog);
            }
        };

        // Each render size change from the current player is forwarded as videoInfo.
        renderViewListener = (width, height) -> notifyVideoInfo(width, height);
    }

    /**
     * Applied to background and preloaded players so they never raise a wifi dialog;
     * enableWifiPrompts differs only in not ignoring the dialog.
     */
    private void disableWifiPrompts(EmptyPlayer player) {
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(true);
        player.setWifiDialogAllowPlay(false);
    }

    /**
     * The local variable named callback shadows the field, so the anonymous class has to reach the
     * field as MultiPlayerController.this.callback.
     */
    private void initListeners() {
        PlayerStateListener listener = new PlayerStateListener(1);
        GSYSampleCallBack callback = new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (MultiPlayerController.this.callback != null) {
                    MultiPlayerController.this.callback.updateAudioStatus(1);
                }
            }
        };
        audioPlayer.setVideoAllCallBack(callback);
        audioPlayer.setStatusListener(listener);
        audioPlayer.setPlayTag("single_audio");
        audioPlayer.setPlayPosition(1);
        disableWifiPrompts(audioPlayer);
    }

    private void notifyVideoInfo(int videoWidth, int videoHeight) {
        if (callback != null) {
            callback.videoInfo(videoWidth, videoHeight);
        }
    }

    /**
     * Reports mediaReady for the tagged player once it has left NORMAL and PREPAREING: at once if
     * it already has, otherwise through a one-shot listener that removes itself after firing. No
     * player with that tag means nothing is reported.
     */
    private void notifyWhenPrepared(String tag, long startTime) {
        EmptyPlayer videoPlayer = playerContainer.findViewWithTag(tag);
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_PREPAREING
                && videoPlayer.getCurrentState() != GSYVideoView.CURRENT_STATE_NORMAL) {
            PlayerStateTracker.logPlayerWarning(TAG, "addPreparedListener no");
            callback.mediaReady(videoPlayer.getUrl());
            return;
        }
        PlayerStateTracker.logPlayerWarning(TAG, "addPreparedListener yes");
        videoPlayer.addPreparedListener(new PreparedListener() {
            @Override
            public void onPrepared() {
                PlayerStateTracker.logPlayerWarning(TAG, "addPreparedListener over");
                callback.mediaReady(videoPlayer.getUrl());
                videoPlayer.removePreparedListener(this);
            }
        });
    }

    /**
     * currentUrl is kept, so a later audioPlay can start the same source again.
     */
    @Override
    public void audioCancel() {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 audioCancel 协议");
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
    }

    /**
     * Does nothing unless a non-forced audioSetUrl has stored a URL.
     */
    @Override
    public void audioPlay() {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 audioPlay 协议");
        if(!TextUtils.isEmpty(currentUrl)){
            if (audioPlayer != null) {
                audioPlayer.setStartAfterPrepared(true);
                audioPlayer.startPlay(currentUrl);
            }
        }

    }

    /**
     * With force set, the URL plays immediately and is not stored in currentUrl; otherwise the
     * player is prepared without starting and the URL is remembered for audioPlay.
     */
    @Override
    public void audioSetUrl(String tag, boolean force) {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 audioSetUrl 协议 tag:" + tag);
        if (force && audioPlayer != null) {
            audioPlayer.setStartAfterPrepared(true);
            audioPlayer.startPlay(tag);
            return;
        }
        if (audioPlayer != null) {
            audioPlayer.setUp(tag, true, "");
            audioPlayer.setStartAfterPrepared(false);
            audioPlayer.startPrepare();
            currentUrl = tag;
        }
    }

    /**
     * Releases the current player and removes its view from the pool.
     */
    @Override
    public void cancel() {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 cancel 协议 tag:"
                + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().releaseVideos();
            if (currentPlayer != null) {
                playerContainer.removeView(currentPlayer);
            }
        }
    }

    /**
     * Only queues the URLs; the release waits for the next prepareMedia. A null or empty array
     * returns before the cache state is logged.
     */
    @Override
    public void cancelPreloadMedias(String[] strings) {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 cancelPreloadMedias 协议");
        if (strings == null || strings.length == 0) {
            return;
        }
        for (String url : strings) {
            PlayerStateTracker.logPlayerWarning(TAG, "新增cancelPreloadMedias:" + url);
            if (!cancelList.contains(url)) {
                cancelList.add(url);
            }
        }
        logCacheState();
    }

    /**
     * Releases and removes every queued player that is neither current nor tagged currentTag;
     * those two URLs are put back in the queue and URLs with no player are dropped. Example: queue
     * [a,b,c], current a, currentTag b, all three pooled: c is released and the queue becomes
     * [a,b].
     */
    private void cancelStaleMedia(String currentTag) {
        EmptyPlayer needPlayerView = playerContainer.findViewWithTag(currentTag);
        String needRemoveTag = null;
        String removeList2 = null;
        for (String url : cancelList) {
            EmptyPlayer player = playerContainer.findViewWithTag(url);
            if (player != null) {
                if (currentPlayer == player) {
                    PlayerStateTracker.logPlayerWarning(TAG, "cancelmeida: no 当前视频" + url);
                    needRemoveTag = url;
                    continue;
                }
                if (needPlayerView == player) {
                    PlayerStateTracker.logPlayerWarning(TAG, "cancelmeida: no 准备播放的视频" + url);
                    removeList2 = url;
                    continue;
                }
                PlayerStateTracker.logPlayerWarning(TAG, "cancelmeida:" + url);
                player.releaseVideos();
                playerContainer.removeView(player);
            }
        }
        cancelList.clear();
        if (needRemoveTag != null) {
            cancelList.add(needRemoveTag);
        }
        if (removeList2 != null) {
            cancelList.add(removeList2);
        }
        logCacheState();
    }

    /**
     * Used before a background player is paused, so its own pause and other state events are not
     * reported as the current media.
     */
    private void detachListeners(EmptyPlayer player) {
        player.setStatusListener(null);
        player.setVideoAllCallBack(null);
        player.setRenderViewListener(null);
        player.setWifiDialogListener(null);
    }

    /**
     * Returns time as a percentage of duration plus a 5-point margin, capped at 99. Example: time
     * 30000, duration 120000 gives 25 + 5 = 30; time 115000 gives about 100.8, returned as 99.
     */
    private float computeLimitPercent(EmptyPlayer currentPlayer, long time) {
        int duration = currentPlayer.getDuration();
        float percent = (100L * time * 1.0f / duration) + 5.0f;
        PlayerStateTracker.logPlayerDebug(TAG, "getLimitPercent:" + percent + "   time:" + time + "  duration:" + duration);
        if (percent >= 99.0f) {
            return 99.0f;
        }
        return percent;
    }

    /**
     * Created lazily, and again after stopProgressTimer has cancelled and cleared it.
     */
    private Timer getProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        return progressTimer;
    }

    /**
     * Releases the audio player and the whole pool, then cancels the timer so its thread stops.
     */
    @Override
    public void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
        releaseAllPlayers();
        stopProgressTimer();
    }

    private EmptyPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * The PAUSE state that follows reaches the listener and is reported as status 4.
     */
    @Override
    public void pause() {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 pause 协议");
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().onVideoPause();
        }
    }

    @Override
    public void play() {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 play 协议 tag:"
                + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
        // Acts only on a paused player. A positive position resumes through the start icon;
        // position 0 means nothing has played yet, so a player with a URL restarts through
        // startPlayLogic.
        if (getCurrentPlayer() != null && getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
            long currentPosition = getCurrentPlayer().getGSYVideoManager().getCurrentPosition();
            PlayerStateTracker.logPlayerInfo(TAG, "play : currentPosition：" + currentPosition);
            if (currentPosition > 0) {
                getCurrentPlayer().clickStartIcon();
            } else if (!TextUtils.isEmpty(getCurrentPlayer().getUrl())) {
                getCurrentPlayer().startPlayLogic();
            }
        }
    }

    /**
     * If no pooled player has the tag, one is preloaded as the current player and the method calls
     * itself once; addView makes the tag findable, so the second call takes the first branch.
     */
    @Override
    public void playMedia(String tag, long time) {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 playMedia 协议");
        blackView.setVisibility(View.INVISIBLE);
        // The loop only changes visibility and listeners and removes no child, so this count holds
        // for the whole loop.
        int childCount = playerContainer.getChildCount();
        EmptyPlayer findPlayerView = playerContainer.findViewWithTag(tag);
        if (findPlayerView != null) {
            for (int i = 0; i < childCount; i++) {
                EmptyPlayer childAt = (EmptyPlayer) playerContainer.getChildAt(i);
                if (childAt == findPlayerView) {
                    PlayerStateTracker.logPlayerWarning(TAG, "playmedia time:" + time);
                    // Example: prepareMedia("u", 5000) followed by playMedia("u", 0) seeks to
                    // 5000.
                    Long aLong = seekPositions.get(tag);
                    if (aLong != null) {
                        time = aLong;
                    }
                    PlayerStateTracker.logPlayerWarning(TAG, "playMedia:当前选中播放的buffer:" + childAt.getBuffterPoint() + "seek:" + time + "  url:" + childAt.getTag());
                    attachPlayer(childAt);
                    enableWifiPrompts(childAt);
                    childAt.setVisibility(View.VISIBLE);
                    // A paused player is seeked and resumed. On any play after the first, a
                    // positive seek sets a one-time flag so the PLAYING_BUFFERING_START event this
                    // seek causes is not reported as status 2.
                    if (childAt.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                        childAt.seekTo(time);
                        if (time > 0) {
                            if (firstPlay) {
                                PlayerStateTracker.logPlayerWarning(TAG, "setPostLoadingDelayOnce 第一次播放，跳过:" + time);
                            } else {
                                PlayerStateTracker.logPlayerWarning(TAG, "setPostLoadingDelayOnce 两次以上播放，执行:" + time);
                                childAt.setPostLoadingDelayOnce(true);
                            }
                        }
                        childAt.clickStartIcon();
                        PlayerStateTracker.logPlayerWarning(TAG, "playMedia:clickStartIcon");

                    } else if (childAt.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
                        childAt.setSeekOnStart(time);
                        childAt.onVideoResume();
                        PlayerStateTracker.logPlayerWarning(TAG, "playMedia:onVideoResume");
                    } else if (childAt.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING) {
                        childAt.setSeekOnStart(time);
                        childAt.startPlayLogic();
                        PlayerStateTracker.logPlayerWarning(TAG, "playMedia:startPlayLogic");

                    }
                    // The size is reported directly for a player that is already prepared, since
                    // its render listener was only just attached.
                    if (childAt.isPrepared() && childAt.getRenderView() != null) {
                        View renderView = childAt.getRenderView();
                        if (callback != null) {
                            callback.videoInfo(renderView.getWidth(), renderView.getHeight());
                        }
                    }

                } else {
                    PlayerStateTracker.logPlayerWarning(TAG, "playMedia:其他的buffer:" + childAt.getBuffterPoint() + "  url:" + childAt.getTag());
                    // Listeners are removed before onVideoPause, so this background player's pause
                    // is not sent as the current media's status.
                    detachListeners(childAt);
                    childAt.setVisibility(View.INVISIBLE);
                    disableWifiPrompts(childAt);
                    childAt.onVideoPause();
                }
            }
        } else {
            PlayerStateTracker.logPlayerWarning(TAG, "playMedia:没有找到缓存的播放器，先执行preload方式");
            preloadPlayers(new String[]{tag}, true, time);
            playMedia(tag, time);
        }
        // Also cleared by the inner call on the preload path, so that call still counts as the
        // first play.
        firstPlay = false;
    }

    @Override
    public void preloadMedias(String[] mediaUrls) {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 preloadMedias 协议");
        // Position 0: existing players seek to 0, and new ones take no start position when more
        // than one URL is given.
        preloadPlayers(mediaUrls, false, 0);
    }

    @Override
    public void prepareMedia(String tag, long time) {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 prepareMedia 协议");
        PlayerStateTracker.logPlayerWarning(TAG, "prepareMedia:" + tag + "  time:" + time);
        // Stored before preloading so a later playMedia for this tag seeks here whatever time it
        // passes.
        seekPositions.put(tag, time);

        preloadPlayers(new String[]{tag}, false, time);
        notifyWhenPrepared(tag, time);
        // Runs after preloadPlayers so the player for this tag exists and is spared.
        cancelStaleMedia(tag);
    }

    @Override
    public void rate(float rateValue) {
        PlayerStateTracker.logPlayerInfo(TAG, "执行 rate 协议 tag:"
                + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));
        // Only positive rates are stored, so speed never becomes 0 and the timer period division
        // stays valid.
        if (rateValue > 0) {
            speed = rateValue;
        }
        if (getCurrentPlayer() != null) {
            // Rescheduled on every call so the tick period follows the new rate, for example 2.0
            // gives 125 ms.
            startProgressTimer();
            if (rateValue == 0) {
                pause();
            } else if (rateValue > 0) {
                // A paused player is resumed before the rate is set; a rate of 0 pauses without
                // changing the stored speed.
                if (getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                    play();
                }
                getCurrentPlayer().setSpeedPlaying(rateValue, false);
            }
        }
    }

    @Override
    public void reset() {
        // Leaves currentPlayer and cancelList as they are; only the pool and the stored positions
        // are cleared.
        if (getCurrentPlayer() != null || playerContainer.getChildCount() > 0) {
            releaseAllPlayers();
        }
        seekPositions.clear();
    }

    @Override
    public void seek(float time) {
        EmptyPlayer videoPlayer = getCurrentPlayer();
        if (videoPlayer == null) {
            PlayerStateTracker.logPlayerInfo(TAG, "执行 seek 协议 tag: videoPlayer null");
            return;
        }
        PlayerStateTracker.logPlayerInfo(TAG, "执行 seek 协议 tag:" + videoPlayer.getTag());
        // Before a player is prepared, a seek can only be deferred as the start position; the
        // float time is truncated to long.
        if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL
                || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PREPAREING) {
            videoPlayer.setSeekOnStart((long) time);
        } else {
            // A seek to 0 restarts playback instead of seeking.
            if (time == 0) {
                videoPlayer.startPlayLogic();
                PlayerStateTracker.logPlayerInfo(TAG, "多视频seek到0,为了防止seek错误，直接startPlayLogic开始播放");
            } else {
                videoPlayer.seekTo((long) time);
            }
        }
    }

    private void releaseAllPlayers() {
        if (playerContainer != null) {
            // No child is removed inside the loop, so the live count reaches every player before
            // removeAllViews.
            for (int i = 0; i < playerContainer.getChildCount(); i++) {
                EmptyPlayer videoPlayer = (EmptyPlayer) playerContainer.getChildAt(i);
                videoPlayer.releaseVideos();
            }
            playerContainer.removeAllViews();
        }
    }

    /**
     * Each tick posts to mainHandler and reports position, duration and URL only while the current
     * player is PLAYING; it reads currentPlayer on every tick, so it follows player switches.
     */
    private void startProgressTimer() {
        cancelTask(progressTask);
        progressTask = new TimerTask() {
            private void updateProgress() {
                if (getCurrentPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                    GSYVideoViewBridge gsyVideoManager = getCurrentPlayer().getGSYVideoManager();
                    callback.updateMediaTime(gsyVideoManager.getCurrentPosition(), gsyVideoManager.getDuration(),
                            currentPlayer.getUrl());
                    PlayerStateTracker.logPlayerWarning(TAG, "gsyVideoManager.getCurrentPosition():" + gsyVideoManager.getCurrentPosition() + "  getUrl:" + currentPlayer.getUrl());
                }
            }

            @Override
            public void run() {
                mainHandler.post(this::updateProgress);
            }
        };
        // Period is 250 ms divided by speed, truncated: speed 1 gives 250, 0.5 gives 500, 4 gives
        // 62.
        int delayTime = 250;
        if (speed > 0) {
            delayTime = (int) (250f / speed);
        }
        getProgressTimer().schedule(progressTask, 0, delayTime);
    }

    private void preloadPlayers(String[] strings, boolean isPlaying, long preloadTime) {
        for (int i = 0; i < strings.length; i++) {
            EmptyPlayer findPlayerView = (EmptyPlayer) playerContainer.findViewWithTag(strings[i]);
            if (findPlayerView != null) {
                PlayerStateTracker.logPlayerWarning(TAG, "preloadMedias:已经preload过，仅做seek处理:" + i + strings[i]);
                // An existing player past NORMAL and PREPAREING can seek now; otherwise the
                // position waits until it starts.
                if (findPlayerView.getCurrentState() != GSYVideoView.CURRENT_STATE_PREPAREING
                        && findPlayerView.getCurrentState() != GSYVideoView.CURRENT_STATE_NORMAL) {
                    findPlayerView.seekTo(preloadTime);
                    PlayerStateTracker.logPlayerWarning(TAG, "preloadMedias seekTo:" + preloadTime);

                } else {
                    findPlayerView.setSeekOnStart(preloadTime);
                    PlayerStateTracker.logPlayerWarning(TAG, "preloadMedias setSeekOnStart:" + preloadTime);
                }
            } else {
                PlayerStateTracker.logPlayerWarning(TAG, "preloadMedias:初始化一个播放器" + strings[i]);
                EmptyPlayer videoPlayer = new EmptyPlayer(context);
                videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                videoPlayer.setVisibility(View.VISIBLE);
                // Each new player fills the container and is tagged and play-tagged with its URL,
                // which is how findViewWithTag locates it.
                videoPlayer.setKeepLastFrame(true);
                disableWifiPrompts(videoPlayer);
                videoPlayer.setTag(strings[i]);
                videoPlayer.setPlayTag(strings[i]);
                // Attached before setUp and start so its startup state events go to the shared
                // media listener.
                if (isPlaying) {
                    attachPlayer(videoPlayer);
                }
                videoPlayer.setUp(strings[i], true, "");
                // With several URLs no start position is applied to new players, so the one time
                // value is not given to all of them.
                if (strings.length == 1) {
                    // 只有单个url时才设置起始位置
                    videoPlayer.setSeekOnStart(preloadTime);
                    PlayerStateTracker.logPlayerWarning(TAG, "new preloadMedias setSeekOnStart:" + preloadTime);
                }
                // Starting and then pausing at once begins loading while the player stays paused,
                // which is what playMedia's PAUSE and PREPAREING branches expect.
                videoPlayer.startPlayLogic();
                videoPlayer.onVideoPause();
                // Inserted at index 0, so it is drawn beneath the players already in the
                // container.
                playerContainer.addView(videoPlayer, 0);
            }
        }
    }

    /**
     * Only logs: the pooled player tags, the cancel queue and the keys of CacheRegistry.cacheMap,
     * numbered in iteration order.
     */
    private void logCacheState() {
        PlayerStateTracker.logPlayerWarning(TAG, "=============start start start 当前剩余缓存数:" +
                playerContainer.getChildCount() + "  =============");

        for (int j = 0; j < playerContainer.getChildCount(); j++) {
            PlayerStateTracker.logPlayerWarning(TAG, "缓存" + j + ":" + playerContainer.getChildAt(j).getTag());
        }
        for (int i = 0; i < cancelList.size(); i++) {
            PlayerStateTracker.logPlayerWarning(TAG, "取消列表" + i + ":" + cancelList.get(i));
        }
        int i = 0;
        for (Map.Entry<String, ?> entry : CacheRegistry.cacheMap.entrySet()) {
            PlayerStateTracker.logPlayerWarning(TAG, "key:" + i + ":" + entry.getKey());
            i++;
        }
        PlayerStateTracker.logPlayerWarning(TAG, "=============end end end当前剩余缓存数:" +
                playerContainer.getChildCount() + "  =============");
    }

    /**
     * Does not strip listeners from the previous current player; playMedia's loop does that for
     * every other child.
     */
    private void attachPlayer(EmptyPlayer player) {
        currentPlayer = player;
        player.setStatusListener(statusListener);
        player.setVideoAllCallBack(videoCallback);
        player.setRenderViewListener(renderViewListener);
        player.setWifiDialogListener(wifiDialogListener);
    }

    /**
     * Applied only to the player being shown, so it alone may raise the wifi dialog, through the
     * forwarding listener.
     */
    private void enableWifiPrompts(EmptyPlayer player) {
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(false);
        player.setWifiDialogAllowPlay(false);
    }

    /**
     * The Timer is cancelled and cleared so its thread ends, and getProgressTimer builds a new one
     * on next use.
     */
    private void stopProgressTimer() {
        cancelTask(progressTask);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, which is why startProgressTimer always
     * creates a new one.
     */
    private void cancelTask(TimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Maps player states to status codes: 2 preparing or buffering, 3 playing, 4 paused, 5
     * complete, 6 error, -1 anything else (1 comes from the onPrepared callbacks). Type 0 sends
     * media status with currentPlayer's URL, and type 1 sends audio status.
     */
    private class PlayerStateListener implements OnStateListener {

        public final static int TYPE_MEDIA = 0;
        public final static int TYPE_AUDIO = 1;
        public final int type;

        public PlayerStateListener(int type) {
            this.type = type;
        }

        @Override
        public void setState(int playState) {
            PlayerStateTracker.logPlayerDebug(TAG, "state:" + playState + " type:" + type + "  tag:"
                    + (getCurrentPlayer() != null ? getCurrentPlayer().getTag() : null));

            switch (playState) {
                case GSYVideoView.CURRENT_STATE_NORMAL:
                    // Only the media listener stops progress ticks on NORMAL; the audio listener
                    // sends nothing for this state.
                    if (type == TYPE_MEDIA) {
                        cancelTask(progressTask);
                    }
                    break;

                case GSYVideoView.CURRENT_STATE_PREPAREING:
                    if (type == TYPE_MEDIA) {
                        callback.updateMediaStatus(2, currentPlayer.getUrl());
                    } else if (type == TYPE_AUDIO) {
                        callback.updateAudioStatus(2);
                    }
                    break;

                case GSYVideoView.CURRENT_STATE_PLAYING:
                    if (type == TYPE_MEDIA) {
                        // The stored speed is reapplied whenever the media starts playing, so a
                        // newly started or resumed player keeps the chosen rate, and ticks
                        // restart.
                        getCurrentPlayer().setSpeedPlaying(speed, false);
                        callback.updateMediaStatus(3, currentPlayer.getUrl());
                        startProgressTimer();
                    } else {
                        callback.updateAudioStatus(3);
                    }
                    break;

                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    if (type == TYPE_MEDIA) {
                        // Consumes the one-time flag set by playMedia, swallowing exactly one
                        // buffering report and then clearing it.
                        if (getCurrentPlayer().isDelayLoadingStatus()) {
                            getCurrentPlayer().setPostLoadingDelayOnce(false);
                            PlayerStateTracker.logPlayerWarning(TAG, "setPostLoadingDelayOnce 忽略本次发送的seek缓存事件");
                        } else {
                            callback.updateMediaStatus(2, currentPlayer.getUrl());
                        }
                    } else {
                        callback.updateAudioStatus(2);
                    }
                    break;

                case GSYVideoView.CURRENT_STATE_PAUSE:
                    if (type == TYPE_MEDIA) {
                        callback.updateMediaStatus(4, currentPlayer.getUrl());
                    } else {
                        callback.updateAudioStatus(4);
                    }
                    break;

                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    if (type == TYPE_MEDIA) {
                        // The final time is sent as duration/duration before status 5, so the last
                        // reported position equals the end, and ticks stop.
                        long duration = getCurrentPlayer().getGSYVideoManager().getDuration();
                        PlayerStateTracker.logPlayerWarning(TAG, "CURRENT_STATE_AUTO_COMPLETE  duration:" + duration);
                        callback.updateMediaTime(duration, duration, getCurrentPlayer().getUrl());
                        callback.updateMediaStatus(5, currentPlayer.getUrl());
                        cancelTask(progressTask);
                    } else {
                        callback.updateAudioStatus(5);
                    }
                    break;

                case GSYVideoView.CURRENT_STATE_ERROR:
                    if (type == TYPE_MEDIA) {
                        // On error ticks also stop, so no further progress is posted for the
                        // failed media.
                        callback.updateMediaStatus(6, currentPlayer.getUrl());
                        cancelTask(progressTask);
                    } else {
                        callback.updateAudioStatus(6);
                    }
                    break;

                default:
                    if (type == TYPE_MEDIA) {
                        callback.updateMediaStatus(-1, currentPlayer.getUrl());
                    } else {
                        callback.updateAudioStatus(-1);
                    }
                    break;
            }
        }

    }

    /**
     * Ready at once if the buffer point is strictly above requiredPercent; otherwise a listener
     * reports ready on buffer end or once an update reaches requiredPercent (inclusive), then
     * removes itself. Example: required 30, buffer 25 waits, and onUpdate(31) fires ready.
     */
    private void waitForBuffer(EmptyPlayer player, float requiredPercent) {
        int bufferPoint = player.getBuffterPoint();
        PlayerStateTracker.logPlayerWarning(TAG, "setBufferListener bufferPoint:" + bufferPoint);
        if (bufferPoint > requiredPercent) {
            PlayerStateTracker.logPlayerWarning(TAG, "media ready");
            callback.mediaReady(player.getUrl());
        } else {
            player.setBufferingUpdateListener(new BufferingUpdateListener() {
                @Override
                public void onBufferEnd() {
                    PlayerStateTracker.logPlayerDebug(TAG, "onBufferEnd");
                    if (callback != null) {
                        callback.mediaReady(player.getUrl());
                        player.setBufferingUpdateListener(null);
                    }
                }

                @Override
                public void onError() {
                    PlayerStateTracker.logPlayerWarning(TAG, "onError");
                    if (callback != null) {
                        // On error, readiness is reported with a null URL and the listener stays
                        // installed.
                        callback.mediaReady(null);
                    }
                }

                @Override
                public void onUpdate(int percent) {
                    PlayerStateTracker.logPlayerWarning(TAG, "onUpdate percent:" + percent);
                    if (callback != null && percent >= requiredPercent) {
                        PlayerStateTracker.logPlayerDebug(TAG, "media ready");
                        callback.mediaReady(player.getUrl());
                        player.setBufferingUpdateListener(null);
                    }
                }
            });
        }
    }
}
