/*
 * Drives two EmptyPlayer views, one for video and one for audio, on behalf of a class callback
 * that sends commands and receives status codes. The constructor inflates the layout, configures
 * both players and binds the callback. The command methods then act on the players, while
 * PlayerStateListener turns player states into status codes. A shared Timer runs a 250 ms progress
 * poll while video is in state 2, and a 30 ms poll that holds a seek until video leaves states 0
 * and 1. onDestroy releases both players and stops the timer.
 */
package audio.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.cyvonex.h5media.player.EmptyPlayer;
import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.OnStateListener;
import cn.com.cyvonex.media.callback.WifiDialogListener;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import control.EmptyClassControl;

import java.util.Timer;
import java.util.TimerTask;

import app.widget.PlayerStateTracker;

public class VideoPlayerController extends EmptyClassControl {
    /**
     * Written only by the non-autoPlay branch of audioSetUrl; audioPlay does nothing while it is
     * null or empty.
     */
    public String audioUrl;
    public IClassCallback callback;
    public final Context context;
    public TimerTask progressTask;
    public TimerTask seekTask;
    /**
     * Last video URL from prepareVideo or setUrl; play() restarts playback from it.
     */
    public String url;
    public final EmptyPlayer videoPlayer;
    public final EmptyPlayer audioPlayer;
    /**
     * Bound to the looper of the thread that built the controller; the timer tasks post through it
     * so their callback calls leave the Timer thread.
     */
    public final Handler handler;
    /**
     * Shared timer for the progress and seek polling tasks; cancelTimers drops it and getTimer
     * makes a new one when a task is scheduled later.
     */
    public Timer timer = new Timer();

    /**
     * One instance per player, tagged TYPE_VIDEO or TYPE_AUDIO, so a single mapping serves both
     * players while only the video type drives the progress poll.
     */
    public class PlayerStateListener implements OnStateListener {
        public static final int TYPE_AUDIO = 1;
        public static final int TYPE_VIDEO = 0;
        public final int type;

        public PlayerStateListener(int type) {
            this.type = type;
        }

        // maps player states to the status codes reported to the callback
        @Override
        public void setState(int i) {
            PlayerStateTracker.logPlayerDebug("EmptyPlayer", "state:" + i);
            // Mapping: states 1 or 3 report 2, state 2 reports 3, 5 reports 4, 6 reports 5, 7
            // reports 6, and every other non-zero state reports -1. State 0 sends nothing.
            if (i != 0) {
                if (i == 1 || i == 3) {
                    if (this.type == TYPE_VIDEO) {
                        VideoPlayerController.this.callback.updateVideoStatus(2);
                    } else {
                        VideoPlayerController.this.callback.updateAudioStatus(2);
                    }
                } else if (i == 2) {
                    if (this.type == TYPE_VIDEO) {
                        VideoPlayerController.this.callback.updateVideoStatus(3);
                        VideoPlayerController videoPlayerController = VideoPlayerController.this;
                        // Any earlier poll is cancelled first, so entering state 2 again never
                        // leaves two tasks reporting time.
                        videoPlayerController.cancelTimerTask(videoPlayerController.progressTask);
                        // A new TimerTask is built each time because a cancelled
                        // java.util.TimerTask cannot be scheduled again.
                        VideoPlayerController.this.progressTask = new TimerTask() {
                            public final void updateProgress() {
                                // State 2 is checked again on the handler thread, since the player
                                // may have left it between the timer tick and the posted run.
                                if (VideoPlayerController.this.videoPlayer.getCurrentState() == 2) {
                                    VideoPlayerController.this.callback.updateTime(VideoPlayerController.this.videoPlayer.getGSYVideoManager().getCurrentPosition());
                                }
                            }

                            @Override
                            public void run() {
                                VideoPlayerController.this.handler.post(() -> updateProgress());
                            }
                        };
                        // The first tick comes after 250 ms and then every 250 ms, which is about
                        // four time updates per second. It runs until state 0, 6 or 7, or
                        // cancelTimers, cancels it.
                        VideoPlayerController.this.getTimer().schedule(VideoPlayerController.this.progressTask, 250, 250);
                    } else {
                        VideoPlayerController.this.callback.updateAudioStatus(3);
                    }
                } else if (i == 5) {
                    if (this.type == TYPE_VIDEO) {
                        VideoPlayerController.this.callback.updateVideoStatus(4);
                    } else {
                        VideoPlayerController.this.callback.updateAudioStatus(4);
                    }
                } else if (i == 6) {
                    if (this.type == TYPE_VIDEO) {
                        VideoPlayerController.this.callback.updateVideoStatus(5);
                        VideoPlayerController videoPlayerController2 = VideoPlayerController.this;
                        // Only the video branch stops the progress poll, because audio never
                        // starts one.
                        videoPlayerController2.cancelTimerTask(videoPlayerController2.progressTask);
                    } else {
                        VideoPlayerController.this.callback.updateAudioStatus(5);
                    }
                } else if (i == 7) {
                    if (this.type == TYPE_VIDEO) {
                        VideoPlayerController.this.callback.updateVideoStatus(6);
                        VideoPlayerController videoPlayerController4 = VideoPlayerController.this;
                        videoPlayerController4.cancelTimerTask(videoPlayerController4.progressTask);
                    } else {
                        VideoPlayerController.this.callback.updateAudioStatus(6);
                    }
                } else if (this.type == TYPE_VIDEO) {
                    // Reached for any state outside 0 to 3 and 5 to 7; for example, state 4 or 8
                    // reports -1.
                    VideoPlayerController.this.callback.updateVideoStatus(-1);
                } else {
                    VideoPlayerController.this.callback.updateAudioStatus(-1);
                }
            } else if (this.type == TYPE_VIDEO) {
                // State 0 reports nothing to the callback; for video it only stops the progress
                // poll.
                VideoPlayerController videoPlayerController3 = VideoPlayerController.this;
                videoPlayerController3.cancelTimerTask(videoPlayerController3.progressTask);
            }
        }
    }

    @Override
    public void cancelPreloadMedias(String[] urls) {
    }

    @Override
    public void preloadMedias(String[] urls) {
    }

    @Override
    public void reset() {
    }

    public VideoPlayerController(Context context, ViewGroup parent, IClassCallback callback) {
        this.context = context;
        // Hardware decoding is on for this controller's lifetime; H5MediaView.onDestroy turns it
        // off.
        GSYVideoType.enableMediaCodec();
        // Inflating with attachToRoot true puts the players under parent, which is why both are
        // then looked up on parent itself.
        LayoutInflater.from(context).inflate(R.layout.fragment_hd_player, parent, true);
        this.videoPlayer = parent.findViewById(R.id.empty_player);
        this.audioPlayer = parent.findViewById(R.id.empty_player_audio);
        this.audioPlayer.setIgnoreWifiDialog(true);
        EmptyPlayer emptyPlayer = this.videoPlayer;
        emptyPlayer.setTag("video");
        // Video gets play position 0 and tag "video", and audio gets position 1 and tag "audio".
        // Only the audio player skips the wifi dialog, and neither player shows an error dialog.
        emptyPlayer.setPlayPosition(0);
        this.videoPlayer.setShowErrorDialog(false);
        EmptyPlayer emptyPlayer2 = this.audioPlayer;
        emptyPlayer2.setTag("audio");
        emptyPlayer2.setPlayPosition(1);
        this.audioPlayer.isClearScreenOn(false);
        this.audioPlayer.setShowErrorDialog(false);
        this.handler = new Handler(Looper.myLooper());
        // Runs last because it hands the callback this controller and sets listeners on both
        // players, so both must already be found.
        bindCallback(callback);
    }

    /**
     * Null-tolerant; it cancels the task but leaves the field pointing at it, and callers always
     * replace it with a new task before scheduling.
     */
    public final void cancelTimerTask(TimerTask timerTask) {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Skipped when no callback is bound.
     */
    public final void notifyVideoInfo(int width, int height) {
        IClassCallback classCallback = this.callback;
        if (classCallback != null) {
            classCallback.videoInfo(width, height);
        }
    }

    /**
     * Sets up and prepares the video without autostart, and keeps url so play() can later start it
     * with startPlay.
     */
    public void prepareVideo(String url) {
        this.url = url;
        this.videoPlayer.setUp(url, true, "");
        this.videoPlayer.setStartAfterPrepared(false);
        this.videoPlayer.startPrepare();
    }

    /**
     * The callback must be non-null. canControl is called on it directly, and the state and wifi
     * listeners call it without checks, whereas the onPrepared callbacks do check.
     */
    public void bindCallback(IClassCallback classCallback) {
        this.callback = classCallback;
        classCallback.canControl(this);
        // The arguments 0 and 1 match PlayerStateListener.TYPE_VIDEO and TYPE_AUDIO.
        this.videoPlayer.setStatusListener(new PlayerStateListener(0));
        this.audioPlayer.setStatusListener(new PlayerStateListener(1));
        this.videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (VideoPlayerController.this.callback != null) {
                    // Status 1 is sent on prepare; every later status comes from
                    // PlayerStateListener.
                    VideoPlayerController.this.callback.updateVideoStatus(1);
                }
            }
        });
        this.videoPlayer.setRenderViewListener((width, height) -> notifyVideoInfo(width, height));
        this.audioPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                if (VideoPlayerController.this.callback != null) {
                    VideoPlayerController.this.callback.updateAudioStatus(1);
                }
            }
        });
        this.videoPlayer.setWifiDialogListener(new WifiDialogListener() {
            @Override
            public void showDialog(Dialog dialog) {
                VideoPlayerController.this.callback.showWifiDialog(dialog);
            }

            @Override
            public void dismissDialog(boolean z) {
                VideoPlayerController.this.callback.dismissWifiDialog(z);
            }
        });
        this.videoPlayer.setWifiDialogAllowPlay(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EmptyPlayer emptyPlayer = this.videoPlayer;
        if (emptyPlayer != null) {
            emptyPlayer.releaseVideos();
        }
        EmptyPlayer emptyPlayer2 = this.audioPlayer;
        if (emptyPlayer2 != null) {
            emptyPlayer2.releaseVideos();
        }
        // Runs after both players are released. cancelTimers nulls the timer, so a later getTimer
        // builds a fresh one.
        cancelTimers();
    }

    /**
     * Cancels both tasks, then the Timer itself. A cancelled java.util.Timer rejects new
     * schedules, so the field is nulled for getTimer to replace.
     */
    public void cancelTimers() {
        cancelTimerTask(this.progressTask);
        cancelTimerTask(this.seekTask);
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
            this.timer = null;
        }
    }

    /**
     * Lazily creates the timer on first use and again after cancelTimers.
     */
    public Timer getTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
        }
        return this.timer;
    }

    @Override
    public void audioCancel() {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：audioCancel");
        // Releases only the audio player; the video player is untouched.
        EmptyPlayer emptyPlayer = this.audioPlayer;
        if (emptyPlayer != null) {
            emptyPlayer.releaseVideos();
        }
    }

    @Override
    public void audioPlay() {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：audioPlay");
        // Starts audioUrl from the beginning with autostart on; a null or empty audioUrl makes
        // this a no-op.
        if (!TextUtils.isEmpty(this.audioUrl)) {
            EmptyPlayer emptyPlayer = this.audioPlayer;
            if (emptyPlayer != null) {
                emptyPlayer.setStartAfterPrepared(true);
                this.audioPlayer.startPlay(this.audioUrl);
            }
        }
    }

    @Override
    public void audioRate(float f) {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：audioRate");
        EmptyPlayer emptyPlayer = this.audioPlayer;
        if (emptyPlayer != null) {
            // 0 pauses, a positive value sets the speed without resuming playback, and a negative
            // value is ignored. For example, audioRate(2f) sets speed 2.
            if (f == 0.0f) {
                emptyPlayer.onVideoPause();
            } else if (f > 0.0f) {
                emptyPlayer.setSpeedPlaying(f, false);
            }
        }
    }

    @Override
    public void audioSetUrl(String audioUrl, boolean autoPlay) {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：audioSetUrl");
        // With autoPlay, the URL starts at once and the method returns. Otherwise it is set up and
        // prepared without autostart, and stored for audioPlay.
        if (autoPlay) {
            EmptyPlayer emptyPlayer = this.audioPlayer;
            if (emptyPlayer != null) {
                emptyPlayer.setStartAfterPrepared(true);
                this.audioPlayer.startPlay(audioUrl);
                return;
            }
        }
        EmptyPlayer emptyPlayer = this.audioPlayer;
        if (emptyPlayer != null) {
            emptyPlayer.setUp(audioUrl, true, "");
            this.audioPlayer.setStartAfterPrepared(false);
            this.audioPlayer.startPrepare();
            this.audioUrl = audioUrl;
        }
    }

    @Override
    public void cancel() {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：cancel");
        // Releases only the video player; the audio player is untouched.
        EmptyPlayer emptyPlayer = this.videoPlayer;
        if (emptyPlayer != null) {
            emptyPlayer.releaseVideos();
        }
    }

    @Override
    public void pause() {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：pause");
        EmptyPlayer emptyPlayer = this.videoPlayer;
        if (emptyPlayer != null) {
            emptyPlayer.onVideoPause();
        }
    }

    @Override
    public void play() {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：play");
        EmptyPlayer emptyPlayer = this.videoPlayer;
        if (emptyPlayer == null) {
            return;
        }
        // In state 5, a positive position resumes through clickStartIcon, while position 0
        // restarts url through startPlay. For example, position 12000 resumes and 0 restarts.
        // States 6, 7 and 0 also restart url, and any other state is left alone.
        if (emptyPlayer.getCurrentState() == 5) {
            long currentPosition = this.videoPlayer.getGSYVideoManager().getCurrentPosition();
            PlayerStateTracker.logPlayerInfo("EmptyPlayer", "play : currentPosition：" + currentPosition);
            if (currentPosition > 0) {
                this.videoPlayer.clickStartIcon();
                return;
            }
            this.videoPlayer.startPlay(this.url);
        } else if (this.videoPlayer.getCurrentState() == 6 || this.videoPlayer.getCurrentState() == 7 || this.videoPlayer.getCurrentState() == 0) {
            this.videoPlayer.startPlay(this.url);
        }
    }

    @Override
    public void playMedia(String url, long position) {
    }

    @Override
    public void prepareMedia(String url, long position) {
    }

    @Override
    public void rate(float f) {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：rate");
        EmptyPlayer emptyPlayer = this.videoPlayer;
        if (emptyPlayer != null) {
            // 0 delegates to pause(). A positive rate first calls play() when video is in state 5,
            // then sets the speed; a negative rate is ignored. For example, rate(1.5f) in state 5
            // resumes playback at speed 1.5.
            if (f == 0.0f) {
                pause();
            } else if (f > 0.0f) {
                if (emptyPlayer.getCurrentState() == 5) {
                    play();
                }
                this.videoPlayer.setSpeedPlaying(f, false);
            }
        }
    }

    @Override
    public void seek(final float position) {
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "执行操作：seek");
        if (this.videoPlayer == null) {
            return;
        }
        if (this.videoPlayer.getCurrentState() == 0 || this.videoPlayer.getCurrentState() == 1) {
            // player not ready yet: poll every 30 ms until the seek can be applied
            cancelTimerTask(this.seekTask);
            this.seekTask = new TimerTask() {
                // Counts the ticks run so far; once it passes 2000, the task cancels itself and
                // reports video status 6.
                public int count = 0;

                public final void notifySeekError() {
                    if (VideoPlayerController.this.callback != null) {
                        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "================发送错误回调==============");
                        VideoPlayerController.this.callback.updateVideoStatus(6);
                    }
                }

                @Override
                public void run() {
                    PlayerStateTracker.logPlayerInfo("EmptyPlayer", "缓存状态下的seek，当前检测次数：" + this.count);
                    // The check comes before the increment, so it first passes on the 2002nd run,
                    // which is 2001 × 30 ms ≈ 60 s after scheduling.
                    if (this.count > 2000) {
                        cancel();
                        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "================取消轮训==============");
                        // Posted so that updateVideoStatus runs on the handler's looper rather
                        // than the Timer thread.
                        VideoPlayerController.this.handler.post(() -> notifySeekError());
                    }
                    this.count++;
                    if (VideoPlayerController.this.videoPlayer.getCurrentState() != 0 && VideoPlayerController.this.videoPlayer.getCurrentState() != 1) {
                        PlayerStateTracker.logPlayerInfo("EmptyPlayer", "================seek到某个位置==============：" + position);
                        // The position is cast to long and truncated, so 1500.9 becomes 1500. This
                        // seekTo runs on the Timer thread.
                        VideoPlayerController.this.videoPlayer.seekTo((long) position);
                        cancel();
                    }
                }
            };
            getTimer().schedule(this.seekTask, 0, 30);
        } else {
            // Same truncating cast as in the polled path, but applied at once on the calling
            // thread.
            this.videoPlayer.seekTo((long) position);
        }
    }

    @Override
    public void setUrl(String url) {
        // Unlike prepareVideo, playback starts at once; url is kept so play() can restart it
        // later.
        this.url = url;
        this.videoPlayer.setStartAfterPrepared(true);
        this.videoPlayer.startPlay(this.url);
    }
}
