/*
 * Follows the same flow as the Douyin screen: inject extras, set the orientation, log the click
 * and optionally track it, then share and close. The target is picked from the shareChannel
 * string, and anything but moments means a chat. The payload is either a ready bitmap or a web
 * page whose thumbnail loads asynchronously before the send. Every asynchronous step checks
 * destroyed, so an answer that arrives after the screen is gone does nothing.
 */
package com.cyvonex.app.share.controller;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import router.RouterHelper2;





import app.ui.ToastUtils;

import manager.ShareManager;

/**
 * Transparent routed screen that hands the current ShareManager data to WeChat, to a friend or to
 * Moments as the "shareChannel" extra says, and closes. WeChat's answer reaches ShareManager
 * through WXEntryActivity and ShareResultHandler, which ShareUtils.sendRequest registers.
 */
@Route(path = "/share/wechat")
public class Share2WechatActivity extends FragmentActivity {

    public View loadingView;
    // Set in onDestroy so that late callbacks are ignored
    public boolean destroyed = false;
    @Autowired
    public boolean isLandscape = false;
    @Autowired
    public String shareChannel;

    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }

    private ShareChannel getChannel() {
        // For example, "moments" gives moments, while "Moments", "qqzone" or null give wechat.
        return ShareChannel.moments.name().equals(shareChannel) ? ShareChannel.moments : ShareChannel.wechat;
    }

    private String getChannelId() {
        // The same id goes to both the click log and the click track, so both name the same
        // channel.
        return getChannel() == ShareChannel.moments ? "sharechannel_moment" : "sharechannel_wechat";
    }

    /**
     * Logs the click, then shares; with tracking on, the share waits for the click track, and a
     * failed track ends as FAILED.
     */
    private void trackAndShare() {
        ShareUtils.logChannelClick(this, getChannelId(), getShareData().getTitle());

        if (ShareManager.getInstance().isTrackEnabled()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(this).trackClick(this, getChannelId(), ShareManager.getInstance().getContent(), ShareManager.getInstance().getUrl(), ShareManager.getInstance().getKidId(), ShareManager.getInstance().getShareTag(), new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackFailed() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    // The toast is optional for each share, but the FAILED result below is always
                    // reported.
                    if (getShareData().isShowResultToast()) {
                        ToastUtils.show(Share2WechatActivity.this, getString(R.string.lib_share_errcode_deny));
                    }
                    ShareManager.getInstance().onShareResult(getChannel(), ShareResult.FAILED);
                    finish();
                }

                @Override
                public void onTrackContinue() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    shareToWechat();
                }
            });
        } else {
            shareToWechat();
        }
    }

    /**
     * An image with its bitmap goes as an image; everything else as a web page (music, video or
     * link) with the thumbnail, which is loaded first and sent from the main thread.
     */
    public final void shareToWechat() {
        // Computed once, so the asynchronous send below uses the target chosen when the share
        // started.
        final int to = getChannel() == ShareChannel.moments ? ShareUtils.WX_TO_TIMELINE : ShareUtils.WX_TO_FRIEND;
        final ShareDataBean data = getShareData();
        // Both conditions are needed: an img share without a bitmap falls through to the web page
        // path with a thumbnail.
        if (data.getType() == ShareType.img && data.isHasImgData()) {
            ShareUtils.getInstance(this).shareImage(to, data.getImgBitmap(), null, null);
            // Returns here so the spinner and thumbnail load below are skipped.
            finish();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // The load's callback may come on another thread, so the send is posted to the UI thread,
        // where the view and finish are used.
        ShareUtils.loadThumbnailAndShare(this, data.getThumbnail(), thumbnail -> runOnUiThread(() -> {
            // The load can outlast the screen; after onDestroy the share is dropped without
            // sending.
            if (destroyed) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            ShareUtils.getInstance(Share2WechatActivity.this).shareWebpage(to, thumbnail, data.getLink(), data.getTitle(), data.getDescription(), data.getType());
            finish();
        }), data.getType());
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the closing transition so the transparent screen leaves without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so no opening animation plays.
        super.overridePendingTransition(0, 0);
        // Injection must precede the orientation check and getChannel, which read the injected
        // fields.
        RouterHelper2.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        if (isLandscape) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.lib_share_activity_share_common);

        loadingView = findViewById(R.id.share_loading);
        loadingView.setVisibility(View.GONE);

        // Set before any finish, so every exit returns 2000 to a caller waiting for a result.
        setResult(2000);

        // With no share, the screen closes without logging, tracking or reporting.
        if (getShareData() == null) {
            finish();
            return;
        }

        trackAndShare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked by the track callbacks and the thumbnail callback before they touch the view or
        // finish.
        this.destroyed = true;
    }
}
