/*
 * Watches connectivity changes while a network video plays, and interrupts playback with a confirm
 * dialog when the device is on a mobile network. registerReceiver starts the watch, and each
 * broadcast calls showNotWifiDialog. That method saves the player position and releases the player
 * before showing the dialog. Confirming sets a process-wide flag and can restart playback from the
 * saved position. Cancelling only dismisses. unregisterReceiver should be paired with
 * registerReceiver so the receiver does not outlive the context.
 */
package cn.com.cyvonex.media.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.WifiDialogListener;
import cn.com.cyvonex.media.player.WifiChangePlayer;
import cn.com.cyvonex.widget.bean.CommonDialogData;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.cyvonex.study.utils.Vklogger;

import tracking.SensorsTracker;

import app.widget.CommonDialog;

public class NetChangeUtils {
    public ConnectivityBroadcastReceiver receiver;
    public Context context;
    public String url;
    public WifiChangePlayer player;
    public Dialog dialog;
    /**
     * When true, confirming the dialog restarts playback at seekPosition; when false, the caller
     * must resume playback itself.
     */
    public boolean resumeOnStart = true;
    public WifiDialogListener dialogListener;
    /**
     * Static, so one confirmation lets every instance skip the dialog for the rest of the process;
     * no shown code sets it back to false.
     */
    public static boolean mobileDataAllowed = false;
    /**
     * Last position above zero seen before a release; it keeps its old value when the current
     * position is 0, so a later confirm resumes there.
     */
    public long seekPosition;

    public NetChangeUtils(Context context, String url, WifiChangePlayer player) {
        this.context = context;
        this.url = url;
        // A null URL is turned into "" so the startsWith checks in showNotWifiDialog cannot throw.
        if (null == this.url) {
            this.url = "";
        }
        this.player = player;
    }

    /**
     * 注册网络监听
     */
    public void registerReceiver() {
        if (receiver == null) {
            receiver = new ConnectivityBroadcastReceiver();
        }
        // The receiver tracks its own registration flag, so repeated calls never register it twice
        // with the context.
        if (receiver.isRegistered()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, filter);
        receiver.setRegistered(true);
    }

    public void setResumeOnStart(boolean resumeOnStart) {
        this.resumeOnStart = resumeOnStart;
    }

    public void setDialogListener(WifiDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * 显示不是wifi提示
     */
    public boolean showNotWifiDialog() {
        if (url.startsWith("file") || url.startsWith("android.resource")) {
            //  本地视频不需要提醒
            return false;
        }
        boolean inWifi = CommonUtil.isWifiConnected(context);
        boolean networkConnected = NetworkUtils.isAvailable(context);
        // The dialog appears only on a connected network that is not Wi-Fi, before the user has
        // allowed mobile data.
        if (inWifi || !networkConnected || mobileDataAllowed) {
            return false;
        }
        if (player.ignoreWifiDialog()) {
            return false;
        }
        if (dialog != null && dialog.isShowing()) {
            // Reports true without capturing the position again, since the player was already
            // released when this dialog opened.
            return true;
        }
        long position = player.getGSYVideoManager().getCurrentPosition();
        if (position > 0) {
            seekPosition = position;
        }
        // Playback stops before the prompt, so no mobile data is used while the user decides.
        player.releaseVideos();
        CommonDialog commonDialog = new CommonDialog();
        CommonDialogData dialogData = new CommonDialogData();
        dialogData.content = context.getString(R.string.player_tips_not_wifi);
        dialogData.type = CommonDialogData.DialogType.SHOW_IMG;
        dialogData.left = context.getString(R.string.player_tips_not_wifi_cancel);
        dialogData.right = context.getString(R.string.player_tips_not_wifi_confirm);
        dialogData.isFullWindow = true;
        if (dialogListener != null) {
            // With a listener attached, the dialog cannot be cancelled, so it can only close
            // through one of the two buttons, and each of them notifies the listener.
            dialogData.canCancel = false;
        }
        dialog = commonDialog.showDialog(context, dialogData, true);
        if (dialog == null) {
            // A null dialog means nothing was shown; the caller gets false, but the player has
            // already been released.
            return false;
        }
        if (dialogListener != null) {
            dialogListener.showDialog(dialog);
        }
        dialogData.leftClick = this::onCancelClick;
        dialogData.rightClick = this::onConfirmClick;
        return true;
    }

    @SensorsDataInstrumented
    public final void onCancelClick(View v) {
        dialog.dismiss();
        if (dialogListener != null) {
            dialogListener.dismissDialog(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    public final void onConfirmClick(View v) {
        dialog.dismiss();
        // Setting the flag before restarting keeps connectivity broadcasts during the restart from
        // prompting again.
        mobileDataAllowed = true;
        if (resumeOnStart) {
            player.setSeekOnStart(seekPosition);
            player.startPlayLogic();
        }
        if (dialogListener != null) {
            dialogListener.dismissDialog(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void unregisterReceiver() {
        if (receiver != null && receiver.isRegistered()) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                SensorsTracker.trackPageTriggerWithProps("study_center_net_change_unregister", e.getMessage(), null);
                Vklogger.e("netChangeUtils取消注册异常:" + e.getMessage());
            }
            receiver.setRegistered(false);
        }
    }

    /**
     * Inner class with a private constructor, so only NetChangeUtils creates it, and each callback
     * acts on that instance's player and dialog.
     */
    public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        public boolean registered = false;

        private ConnectivityBroadcastReceiver() {}

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // 判断是否在wifi连接状态下
                showNotWifiDialog();
                Vklogger.e("检测网络变化了receive");
            }
        }
    }
}
