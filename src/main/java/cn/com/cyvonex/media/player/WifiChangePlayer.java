/*
 * A player that puts every start path (start icon, start button, resume, prepare, start play
 * logic) behind a check by NetChangeUtils. When that check returns false, the base action runs and
 * a network receiver is registered. onCompletion unregisters the receiver. The helper is built
 * once, on first need, from the listener, resume flag and URL as they stand at that moment. The
 * base class's own network tips are switched off.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.callback.WifiDialogListener;
import cn.com.cyvonex.media.utils.NetChangeUtils;

import com.cyvonex.study.utils.Vklogger;

/**
 * 切换到非wifi时弹窗的播放器
 */
public class WifiChangePlayer extends BaseVKPlayer {
    private WifiDialogListener mWifiDialogListener;
    private NetChangeUtils mNetChangeUtils;
    /**
     * Copied into NetChangeUtils only when it is created, so later setter calls do not reach an
     * existing helper.
     */
    private boolean mAllowPlayIfNetChange = true;

    public WifiChangePlayer(Context context) {
        super(context);
    }

    public WifiChangePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public WifiChangePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Lazy and one-shot: the first start path that reaches here fixes the URL, listener and resume
     * flag for this instance.
     */
    private void initNetUtils() {
        if (mNetChangeUtils == null) {
            mNetChangeUtils = new NetChangeUtils(mContext, mOriginUrl, this);
            mNetChangeUtils.setDialogListener(mWifiDialogListener);
            mNetChangeUtils.setResumeOnStart(mAllowPlayIfNetChange);
        }
    }

    @Override
    public void clickStartIcon() {
        if (ignoreWifiDialog()) {
            super.clickStartIcon();
            return;
        }
        // Only a click from the paused state goes through the check; from any other state, e.g.
        // playing, the base pauses or starts directly.
        if (getCurrentState() != CURRENT_STATE_PAUSE) {
            super.clickStartIcon();
            return;
        }
        initNetUtils();
        // A true result means the helper took over, so the base start is skipped until the user or
        // the listener acts.
        if (!mNetChangeUtils.showNotWifiDialog()) {
            super.clickStartIcon();
            mNetChangeUtils.registerReceiver();
        }
    }

    /**
     * Always false here; an override returning true makes every gated method call its base
     * directly.
     */
    public boolean ignoreWifiDialog() {
        return false;
    }

    @Override
    public void startButtonLogic() {
        if (ignoreWifiDialog()) {
            super.startButtonLogic();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showNotWifiDialog()) {
            super.startButtonLogic();
            mNetChangeUtils.registerReceiver();
        }
    }

    @Override
    public void onVideoResume() {
        if (ignoreWifiDialog()) {
            super.onVideoResume();
            return;
        }
        // Same rule as clickStartIcon: only resuming from pause is checked.
        if (getCurrentState() != CURRENT_STATE_PAUSE) {
            super.onVideoResume();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showNotWifiDialog()) {
            super.onVideoResume();
            mNetChangeUtils.registerReceiver();
        }
    }

    @Override
    public void prepareVideo() {
        if (ignoreWifiDialog()) {
            super.prepareVideo();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showNotWifiDialog()) {
            super.prepareVideo();
            mNetChangeUtils.registerReceiver();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Null when no gated path ever ran, in which case no receiver was registered.
        if (mNetChangeUtils != null) {
            Vklogger.e("检测网络取消了receive");
            mNetChangeUtils.unregisterReceiver();
        }
    }

    @Override
    public void startPlayLogic() {
        if (ignoreWifiDialog()) {
            super.startPlayLogic();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showNotWifiDialog()) {
            super.startPlayLogic();
            mNetChangeUtils.registerReceiver();
        }
    }

    /**
     * 是否切换到非wifi网络提示用户消耗流量
     */
    public void setWifiDialogListener(WifiDialogListener wifiDialogListener) {
        mWifiDialogListener = wifiDialogListener;
    }

    /**
     * 是否切换到非wifi网络自动开始播放
     */
    public void setWifiDialogAllowPlay(boolean autoPlay) {
        mAllowPlayIfNetChange = autoPlay;
    }


    /**
     * Left empty so the base class sets up no network state tracking of its own, leaving that to
     * NetChangeUtils.
     */
    @Override
    public void createNetWorkState() {
    }

    @Override
    public boolean isNeedShowWifiTip() {
        // Both base-class prompts are turned off so they cannot show alongside the NetChangeUtils
        // dialog.
        return false;
    }

    @Override
    public boolean isShowNetConfirm() {
        return false;
    }
}
