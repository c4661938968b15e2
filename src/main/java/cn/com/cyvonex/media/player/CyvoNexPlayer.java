/*
 * A video player view with its own controls: a play/pause icon, a volume icon that opens a
 * vertical slider dialog, and a fullscreen icon that reports enter/quit to the video callback. The
 * constructors end in initPlyer, which rounds the surface corners and routes all three icons
 * through one shared click listener. setStateAndUi keeps the play icon in step with the playback
 * state, also on the full-window player, and refreshes the volume icon. The volume icon follows
 * the music stream volume whether it is changed by the slider, a swipe gesture or a new start.
 * setTouch flags can switch off individual swipe gestures.
 */
package cn.com.cyvonex.media.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.constant.ScaleType;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.Vklogger;

import com.cyvonex.study.baseelement.HideNavigationUtils;
import com.cyvonex.study.utils.ScreenUtil;

/**
 * CyvoNexPlayer播放器
 */
public class CyvoNexPlayer extends MultiVideoPlayer {
    /**
     * Control icons looked up in initPlyer; the layout must contain these ids or later calls on
     * them fail.
     */
    private ImageView mStarImg, mVoiceImg, mPlayFullScreenImg;
    private Dialog voiceDialog;
    private VerticalRangeSeekBar seekBar;
    /**
     * Gesture permissions set by setTouch; all true keeps the base class's swipe handling
     * unchanged.
     */
    private boolean mPosition = true;
    private boolean mVolume = true;
    private boolean mLight = true;

    private final OnClickAudioListener onClickAudioListener = new OnClickAudioListener() {
        @Override
        public void click(View view) {
            int id = view.getId();
            if (id == R.id.expand_start) {
                clickStartIcon();
            } else if (id == R.id.expand_player_voice) {
                showVoiceDialog();
            } else if (id == R.id.expand_player_fullscreen) {
                // Toggles the flag and swaps the icon, then hands the actual fullscreen switch to
                // the video callback with the current URL.
                if (!mIfCurrentIsFullscreen) {
                    mIfCurrentIsFullscreen = true;
                    mPlayFullScreenImg.setImageResource(getShrinkImageRes());
                    mVideoAllCallBack.onEnterFullscreen(mOriginUrl);
                } else {
                    mIfCurrentIsFullscreen = false;
                    mPlayFullScreenImg.setImageResource(getEnlargeImageRes());
                    mVideoAllCallBack.onQuitFullscreen(mOriginUrl);
                }
            }
        }
    };

    public CyvoNexPlayer(Context context) {
        this(context, null);
    }

    public CyvoNexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlyer();
    }

    /**
     * Runs once per instance after the base constructor has inflated getLayoutId's layout, so the
     * ids below can be found.
     */
    private void initPlyer() {
        ViewGroup surfaceContainer = findViewById(R.id.surface_container);
        surfaceContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 圆角值 20.0f
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtil.dip2px(getContext(),20.0f));
            }
        });
        // Without clipping, the outline only shapes the shadow and the video would still draw
        // square corners.
        surfaceContainer.setClipToOutline(true);
        mStarImg = findViewById(R.id.expand_start);
        mVoiceImg = findViewById(R.id.expand_player_voice);
        mPlayFullScreenImg = findViewById(R.id.expand_player_fullscreen);
        mVoiceImg.setOnClickListener(onClickAudioListener);
        mStarImg.setOnClickListener(onClickAudioListener);
        mPlayFullScreenImg.setOnClickListener(onClickAudioListener);
        setShrinkImageRes(R.drawable.ic_player_fullscreen_exit);
        setEnlargeImageRes(R.drawable.ic_player_fullscreen);
    }


    /**
     * Builds the dialog lazily on first call and reuses it; each later call toggles it shown or
     * hidden.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            View view = LayoutInflater.from(getActivityContext())
                    .inflate(R.layout.player_voice, null);
            voiceDialog = new Dialog(getActivityContext()
                    , com.shuyu.gsyvideoplayer.R.style.video_style_dialog_progress);
            seekBar = view.findViewById(R.id.expand_voice_seek);
            seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue
                        , float rightValue, boolean isFromUser) {
                    // The slider range is 0 to the stream maximum, so the float value cast to int
                    // is a volume step; flags 0 change volume without the system UI.
                    int index = (int) leftValue;
                    mAudioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC
                            , index
                            , 0);
                    updateVoiceImg(index);
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });
            seekBar.setRange(0, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            voiceDialog.setContentView(view);
            Window window = voiceDialog.getWindow();
            // On a missing window the dialog is kept but never positioned; this call returns
            // without showing it.
            if (window == null) {
                Vklogger.e("voice dialog error");
                return;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.START | Gravity.TOP;
            int width = (int) (getResources().getDimension(R.dimen.expand_player_voice_width));
            int height = getResources().getDimensionPixelOffset(R.dimen.expand_player_voice_height);
            lp.width = width;
            lp.height = height;
            int[] loc = new int[2];
            mVoiceImg.getLocationInWindow(loc);
            // Centers the dialog horizontally over the icon: icon width 40, dialog width 60, icon
            // x 100 gives x = (40 - 60) / 2 + 100 = 90.
            lp.x = (mVoiceImg.getWidth() - width) / 2 + loc[0];
            // Places the dialog's bottom edge 5 dp above the icon's top, since gravity START|TOP
            // makes x and y offsets from the top-left corner.
            lp.y = loc[1] - height - getResources().getDimensionPixelOffset(com.cyvonex.study.baseelement.R.dimen.dp5);
            window.setAttributes(lp);
            voiceDialog.setCanceledOnTouchOutside(true);
        }
        if (voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        } else {
            HideNavigationUtils.hideNavigationBar(voiceDialog.getWindow());
            // Resyncs the slider with the current volume, which may have changed through keys or
            // gestures while the dialog was hidden.
            seekBar.setValue(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            voiceDialog.show();
        }
    }

    /**
     * 当前状态和UI逻辑
     */
    @Override
    public void setStateAndUi(int state) {
        // The base class updates its own state first; the icon logic below only reads the new
        // state.
        super.setStateAndUi(state);
        initVoice();
        GSYVideoPlayer fullWindowPlayer = getFullWindowPlayer();
        // Playing, preparing and buffering all show the stop icon; every other state shows the
        // start icon.
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            updatePauseImg(true);
            // Mirrors the icon on the separate full-window player instance when one exists and is
            // of this type.
            if (fullWindowPlayer instanceof CyvoNexPlayer) {
                ((CyvoNexPlayer)fullWindowPlayer).updatePauseImg(true);
            }
        } else {
            updatePauseImg(false);
            if (fullWindowPlayer instanceof CyvoNexPlayer) {
                ((CyvoNexPlayer)fullWindowPlayer).updatePauseImg(false);
            }
        }
    }

    private void updatePauseImg(boolean state){
        if (state) {
            mStarImg.setImageResource(R.drawable.ic_player_stop);
        } else {
            mStarImg.setImageResource(R.drawable.ic_player_start);
        }
    }



    /**
     * Only zero versus non-zero matters, so both volume steps and percentages can be passed in.
     */
    private void updateVoiceImg(int index) {
        if (index <= 0) {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_zero);
        } else {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_yes);
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Forwards the click to the analytics library after the base handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取当前播放器布局
     *
     * @return layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.player_cyvonex;
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        // Receives the gesture's percentage rather than a volume step; 0 shows the muted icon,
        // anything above it the normal icon.
        updateVoiceImg(volumePercent);
    }


    public void initVoice() {
        // mAudioManager may still be null early in the lifecycle, so the icon is then left as it
        // is.
        if (mAudioManager != null) {
            updateVoiceImg(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    public void startPlay(String videoUrl) {
        super.startPlay(videoUrl);
        initVoice();
    }

    @Override
    public void startPlay(String videoUrl,ScaleType scaleType) {
        super.startPlay(videoUrl, scaleType);
        initVoice();
    }

    @Override
    public ImageView getFullscreenButton() {
        return mPlayFullScreenImg;
    }

    public void setTouch(boolean position, boolean volume, boolean light) {
        mPosition = position;
        mVolume = volume;
        mLight = light;
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Runs after the base class has chosen which gesture a swipe starts; each disabled flag
        // clears its gesture. With setTouch(true, false, true), a vertical swipe that chose volume
        // ends with mChangeVolume false, while seeking and brightness keep working.
        if (!(mPosition && mVolume && mLight)) {
            mChangePosition = mChangePosition && mPosition;
            mChangeVolume = mChangeVolume && mVolume;
            mBrightness = mBrightness && mLight;
        }
    }
}
