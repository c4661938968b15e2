/*
 * Shows the share-channel picker and hands the chosen channel off to a channel-specific routed
 * screen. All share state lives in the ShareManager singleton's ShareDataBean, which this screen
 * reads on every access and writes when a channel is picked. onCreate either shares straight to a
 * preset channel or builds the channel list and calls chooseChannel. chooseChannel auto-shares a
 * single channel or shows a horizontal list whose taps reach onChannelSelected. shareTo checks the
 * network, then each per-channel method checks that the target app is installed before routing for
 * a result. Every failure path reports FAILED to ShareManager and closes the screen, and a
 * SHARE_BACK_CODE result from a channel screen closes it too.
 */
package com.cyvonex.app.share.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.share.adapter.ShareChannelAdapter;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share_sdk.R;

import router.RouterHelper2;

import java.util.ArrayList;

import tracker.Tracker2;

import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.ScreenUtil;
import app.ui.ToastUtils;

import manager.ShareChannelProvider;
import manager.ShareManager;

/**
 * 分享渠道选择：微信、微信朋友圈、新浪微博、QQ空间以及抖音
 */
@Route(path = "/share/selector")
public class ShareEntryActivity extends BaseAppCompatActivity {

    /**
     * Sent with every channel navigation; onActivityResult does not check it and looks only at the
     * result code.
     */
    public static final int SHARE_REQUEST_CODE = 1000;
    /**
     * Result code a channel screen returns to make this picker close as well.
     */
    public static final int SHARE_BACK_CODE = 2000;

    public View loadingView;
    public View channelChooserView;
    public RecyclerView channelRecyclerView;

    /**
     * Default used when the launch intent lacks the extra, which means portrait.
     */
    @Autowired
    public boolean isLandscape = false;
    /**
     * Null unless the extra was supplied and parsed; onCreate may fill it from
     * ShareChannelProvider and can remove douyin from it in place.
     */
    @Autowired(name = "shareChannels")
    public ArrayList<ShareChannel> shareChannels;


    @Override
    public void finish() {
        super.finish();
        // Called after finish so the closing transition runs with no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Returns true, after showing a toast, when there is no connection; the cast requires context
     * to be an Activity, and every shown caller passes this.
     */
    public final boolean handleNoNetwork(Context context) {
        if (!NetWorkUtils.hasNetWorkConection()) {
            ToastUtils.show((Activity) context, getString(R.string.lib_framework_net_error_toast));
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the picker open so the user can choose again.
        if (resultCode == SHARE_BACK_CODE) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Suppresses the opening animation; it runs before super.onCreate.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // Landscape is requested only when asked for and not already set; when landscape is not
        // asked for, portrait is requested.
        if (isLandscape) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.lib_share_activity_share);

        // Without share data there is nothing to share, so the screen closes before any view is
        // looked up and no result is reported.
        if (getShareData() == null) {
            finish();
            return;
        }

        loadingView = findViewById(R.id.share_loading);
        channelRecyclerView = findViewById(R.id.channel_recycleview);
        channelChooserView = findViewById(R.id.rl_choose_channel);

        // Tapping outside the panel closes the picker without reporting any result to
        // ShareManager.
        findViewById(R.id.share_background).setOnClickListener(v -> {
            ShareEntryActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The provider's default list is used only when neither a preset channel nor an injected
        // list exists.
        if (getShareData().getShareChanel() == null && shareChannels == null) {
            shareChannels = ShareChannelProvider.getChannels("");
        }

        // A preset channel skips the picker entirely; the loading view stays visible while the
        // channel screen opens.
        if (getShareData().hasShareChannel()) {
            showLoading();
            shareTo(getShareData().getShareChanel());
        } else {
            // 没有素材链接时，不支持分享抖音
            if (getShareData().getSourcelinks() == null || getShareData().getSourcelinks().size() <= 0 || TextUtils.isEmpty(getShareData().getSourcelinks().get(0))) {
                // remove drops the first matching entry and does nothing when douyin is absent.
                // For example, [wechat, douyin] with no source links becomes [wechat], and
                // chooseChannel then shares to wechat directly.
                if (shareChannels != null) {
                    shareChannels.remove(ShareChannel.douyin);
                }
            }
            chooseChannel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the picker and consumes the key, so no result is reported here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is cached, so a channel stored through setShareChanel is seen by every later call.
     */
    public final ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }

    /**
     * Null or empty list: nothing is shown and the screen waits for a background tap or back.
     * Exactly one channel: that channel is stored and shared without showing the chooser. More
     * than one: the cancel button is wired, the panel is shown, the list is built and a tracking
     * event is sent.
     */
    public final void chooseChannel() {
        if (shareChannels != null && shareChannels.size() > 0) {
            if (shareChannels.size() == 1) {
                showLoading();
                getShareData().setShareChanel(shareChannels.get(0));
                shareTo(shareChannels.get(0));
            } else {
                findViewById(R.id.share_cancel).setOnClickListener(this::onCancelClicked);
                channelChooserView.setVisibility(View.VISIBLE);
                initChannelList();
                trackChannelShown();
            }
        }
    }

    public final void shareTo(ShareChannel shareChanel) {
        // Going offline fails the share before any app check or navigation happens.
        if (handleNoNetwork(this)) {
            ShareManager.getInstance().onShareResult(shareChanel, ShareResult.FAILED);
            hideLoading();
            ShareEntryActivity.this.finish();
            return;
        }

        // wechat and moments share one method and are told apart by the channel passed in.
        switch (shareChanel) {
            case wechat:
                shareWechat(ShareChannel.wechat);
                break;
            case moments:
                shareWechat(ShareChannel.moments);
                break;
            case qqzone:
                shareQzone();
                break;
            case sina:
                shareSina();
                break;
            case douyin:
                shareDouyin();
                break;
            default:
                ToastUtils.show(this, "暂不支持该渠道分享");
                // The unsupported-channel path reports FAILED with a null channel rather than the
                // one requested.
                ShareManager.getInstance().onShareResult(null, ShareResult.FAILED);
                finish();
                break;
        }
    }


    // 微信&朋友圈
    public final void shareWechat(ShareChannel shareChannel) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not installed; the empty catch leaves
            // packageInfo null, and that null is the not-installed signal checked below.
            packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            ToastUtils.show(this, getString(R.string.lib_share_errcode_no_weixin_app));
            ShareManager.getInstance().onShareResult(shareChannel, ShareResult.FAILED);
            hideLoading();
            ShareEntryActivity.this.finish();
            return;
        }

        // Passes the enum name so one routed screen can serve both wechat and moments. The request
        // code makes that screen's SHARE_BACK_CODE result reach onActivityResult.
        RouterHelper2.getInstance().build("/share/wechat")
                .withBoolean("isLandscape", isLandscape)
                .withString("shareChannel", shareChannel.name())
                .navigation(this, SHARE_REQUEST_CODE);
    }

    /**
     * 分享QQ空间
     */
    public final void shareQzone() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            ToastUtils.show(this, getString(R.string.lib_share_str_errorcode_qq));
            ShareManager.getInstance().onShareResult(ShareChannel.qqzone, ShareResult.FAILED);
            hideLoading();
            ShareEntryActivity.this.finish();
            return;
        }
        // Unlike the wechat route, only the orientation flag is passed on.
        RouterHelper2.getInstance().build("/share/qzone")
                .withBoolean("isLandscape", isLandscape).navigation(this, SHARE_REQUEST_CODE);
    }

    /**
     * 分享到新浪微博
     */
    public final void shareSina() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            ToastUtils.show(this, getString(R.string.lib_share_str_errorcode_no_sina));
            ShareManager.getInstance().onShareResult(ShareChannel.sina, ShareResult.FAILED);
            hideLoading();
            ShareEntryActivity.this.finish();
            return;
        }

        RouterHelper2.getInstance().build("/share/sina")
                .withBoolean("isLandscape", isLandscape)
                .navigation(this, SHARE_REQUEST_CODE);
    }

    /**
     * Same install check, failure reporting and routing as the other channels, for the douyin
     * route.
     */
    public final void shareDouyin() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            ToastUtils.show(this, getString(R.string.lib_share_errcode_no_douyin_app));
            ShareManager.getInstance().onShareResult(ShareChannel.douyin, ShareResult.FAILED);
            hideLoading();
            ShareEntryActivity.this.finish();
            return;
        }

        RouterHelper2.getInstance().build("/share/douyin")
                .withBoolean("isLandscape", isLandscape)
                .navigation(this, SHARE_REQUEST_CODE);
    }

    public final void onChannelSelected(ShareChannel shareChannel) {
        // The choice is stored on the shared data before shareTo, so the routed channel screen can
        // read it from ShareManager.
        getShareData().setShareChanel(shareChannel);
        shareTo(shareChannel);
        // The panel is hidden only after shareTo returns, including when shareTo has already
        // called finish.
        channelChooserView.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    public final void onCancelClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initChannelList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        channelRecyclerView.setLayoutManager(layoutManager);
        // The adapter calls onChannelSelected with the tapped channel.
        channelRecyclerView.setAdapter(new ShareChannelAdapter(this, shareChannels, this::onChannelSelected));

        // Adds 16dp on both sides of each item, so neighbouring channels sit 32dp apart (16 right
        // plus 16 left).
        channelRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = ScreenUtil.dip2px(ShareEntryActivity.this, 16.0F);
                outRect.right = ScreenUtil.dip2px(ShareEntryActivity.this, 16.0F);
            }
        });
    }

    public final void trackChannelShown() {
        // Only reached when the list holds more than one channel, so shareChannels is non-null
        // here.
        Tracker2.TrackEvent.create("parent_app_sharechannel_trigger")
                .put("content", shareChannels.toString())
                .build()
                .send(this);
    }

}
