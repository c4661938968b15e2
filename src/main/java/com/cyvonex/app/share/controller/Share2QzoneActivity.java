/*
 * Runs a routed, transparent share screen that sends the ShareManager's current share data to QQ
 * or Qzone and reports the outcome through ShareManager.onShareResult. onCreate applies the
 * injected orientation flag and the common share layout, then calls trackShareClick, which may
 * wait on a click-tracking request before shareToTencent runs. The Tencent SDK answers through the
 * single uiListener, which it reaches from onActivityResult. A success is logged to two analytics
 * trackers and may wait on a second tracking request before it is reported.
 */
package com.cyvonex.app.share.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import router.RouterHelper2;

import java.util.ArrayList;

import analytics.SensorsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import page.PageProperties;

import tracker.Tracker2;

import app.ui.ToastUtils;

import text.StringUtils2;

import manager.ShareManager;

/**
 * Transparent routed screen that shares the current ShareManager data to QQ or Qzone and reports
 * the outcome through ShareManager.onShareResult before finishing.
 */
@Route(path = "/share/qzone")
public class Share2QzoneActivity extends FragmentActivity {

    public View loadingView;
    // Set in onDestroy so that late callbacks are ignored
    public boolean destroyed = false;
    /**
     * Filled from the Intent's isLandscape extra by the router injection in onCreate; it stays
     * false when the extra is missing.
     */
    @Autowired
    public boolean isLandscape = false;

    /**
     * One listener serves all three share calls in shareToTencent and the results forwarded from
     * onActivityResult, so every outcome is reported under ShareChannel.qqzone, including shares
     * sent with shareToQQ.
     */
    public IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            // A cancel is reported as CANCEL with no toast, unlike onError, which reports FAILED.
            ShareManager.getInstance().onShareResult(ShareChannel.qqzone, ShareResult.CANCEL);
            finish();
        }

        @Override
        public void onComplete(Object response) {
            // Builds the success event for SensorsHelper; a JSONException is ignored, so the event
            // is still sent with whatever keys were put before it.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trigger_id", "parent_app_pickshare_success_trigger");
                jsonObject.put("trigger_content", ShareManager.getInstance().getContent());
                jsonObject.put("sharechannel_id", "sharechannel_Qzone");
                jsonObject.put("$url", ShareManager.getInstance().getUrl());
                jsonObject.put("app_kid_id", ShareManager.getInstance().getKidId());
            } catch (JSONException e) {
            }
            SensorsHelper.trackEvent(Share2QzoneActivity.this, "app_trigger", jsonObject);
            // The same success also goes to Tracker2, with page title and URL taken from
            // PageProperties, or empty strings when no properties are set.
            Tracker2.TrackEvent.create("parent_app_pickshare_success_trigger")
                    .put("content", "sharechannel_Qzone")
                    .put("$title", PageProperties.getProperties() != null ? PageProperties.getProperties().get(PageProperties.KEY_TITLE) : "")
                    .put("$url", PageProperties.getProperties() != null ? PageProperties.getProperties().get(PageProperties.KEY_URL) : "")
                    .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                    .build()
                    .send(Share2QzoneActivity.this);

            // With tracking enabled, the success result waits until trackTrigger answers;
            // otherwise the else branch reports it at once.
            if (ShareManager.getInstance().isTrackEnabled()) {
                loadingView.setVisibility(View.VISIBLE);
                ShareUtils.getInstance(Share2QzoneActivity.this).trackTrigger(Share2QzoneActivity.this, "sharechannel_Qzone", ShareManager.getInstance().getContent(), ShareManager.getInstance().getUrl(), ShareManager.getInstance().getKidId(), ShareManager.getInstance().getShareTag(), new ShareUtils.OnTrackInterface() {
                    @Override
                    public void onTrackFailed() {
                        if (destroyed) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // The share itself has already succeeded, so a failed trigger track hands
                        // SUCCESS to showTrackFailedDialog2 instead of reporting it here, and this
                        // branch does not call finish itself.
                        ShareUtils.getInstance(Share2QzoneActivity.this).showTrackFailedDialog2(Share2QzoneActivity.this, ShareChannel.qqzone, ShareResult.SUCCESS);
                    }

                    @Override
                    public void onTrackContinue() {
                        if (destroyed) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        if (getShareData().isShowResultToast()) {
                            ToastUtils.show(Share2QzoneActivity.this, getString(R.string.lib_share_errcode_success));
                        }
                        ShareManager.getInstance().onShareResult(ShareChannel.qqzone, ShareResult.SUCCESS);
                        finish();
                    }
                });
            } else {
                if (getShareData().isShowResultToast()) {
                    ToastUtils.show(Share2QzoneActivity.this, getString(R.string.lib_share_errcode_success));
                }
                ShareManager.getInstance().onShareResult(ShareChannel.qqzone, ShareResult.SUCCESS);
                finish();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (getShareData().isShowResultToast()) {
                ToastUtils.show(Share2QzoneActivity.this, getString(R.string.lib_share_errcode_deny));
            }
            ShareManager.getInstance().onShareResult(ShareChannel.qqzone, ShareResult.FAILED);
            finish();
        }
    };


    /**
     * Reads the share data from the ShareManager singleton on each call, so callers see whatever
     * it holds at that moment; onCreate checks it for null before trackShareClick uses it.
     */
    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }

    /**
     * Logs the channel click, then either starts the share at once or only after trackClick
     * answers. A failed click-tracking request ends the flow as FAILED without opening Tencent.
     */
    private void trackShareClick() {
        ShareUtils.logChannelClick(this, "sharechannel_Qzone", ShareManager.getInstance().getShareData().getTitle());

        if (ShareManager.getInstance().isTrackEnabled()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(Share2QzoneActivity.this).trackClick(Share2QzoneActivity.this, "sharechannel_Qzone", ShareManager.getInstance().getContent(), ShareManager.getInstance().getUrl(), ShareManager.getInstance().getKidId(), ShareManager.getInstance().getShareTag(), new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackFailed() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    if (getShareData().isShowResultToast()) {
                        ToastUtils.show(Share2QzoneActivity.this, getString(R.string.lib_share_errcode_deny));
                    }
                    ShareManager.getInstance().onShareResult(ShareChannel.qqzone, ShareResult.FAILED);
                    finish();
                }

                @Override
                public void onTrackContinue() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    shareToTencent();
                }
            });
        } else {
            shareToTencent();
        }
    }

    /**
     * Picks the Tencent call by share type: img goes to shareToQzone with a list of image URLs,
     * audio goes to shareToQQ with req_type 2, and every other type goes to shareToQQ with
     * req_type 1. All three pass uiListener, so their results come back through it.
     */
    public final void shareToTencent() {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", Share2QzoneActivity.this.getApplicationContext());
        Bundle params = new Bundle();
        if (getShareData().getType() == ShareType.img) {
            params.putString("title", getShareData().getTitle());
            params.putString("summary", getShareData().getDescription());
            params.putString("targetUrl", getShareData().getLink());
            ArrayList<String> imageUrls = new ArrayList<>();
            // The thumbnail URL is preferred and the QQ share icon URL is the fallback; when both
            // are empty the list stays empty and is still put under imageUrl.
            if (!StringUtils2.isEmpty(getShareData().getThumbnail())) {
                imageUrls.add(getShareData().getThumbnail());
            } else if (!StringUtils2.isEmpty(getShareData().getQQShareIconUrl())) {
                imageUrls.add(getShareData().getQQShareIconUrl());
            }
            params.putStringArrayList("imageUrl", imageUrls);
            tencent.shareToQzone(Share2QzoneActivity.this, params, uiListener);
        } else if (getShareData().getType() == ShareType.audio) {
            params.putInt("req_type", 2);
            // Unlike the img branch, audio and other shares pass one thumbnail string rather than
            // a list, with no icon fallback.
            params.putString("imageUrl", getShareData().getThumbnail());
            params.putString("targetUrl", getShareData().getLink());
            params.putString("title", getShareData().getTitle());
            params.putString("summary", getShareData().getDescription());
            params.putString("appName", getString(R.string.app_name));
            params.putInt("cflag", 1);
            tencent.shareToQQ(Share2QzoneActivity.this, params, uiListener);
        } else {
            params.putInt("req_type", 1);
            params.putString("imageUrl", getShareData().getThumbnail());
            params.putString("targetUrl", getShareData().getLink());
            params.putString("title", getShareData().getTitle());
            params.putString("summary", getShareData().getDescription());
            params.putString("appName", getString(R.string.app_name));
            params.putInt("cflag", 1);
            tencent.shareToQQ(Share2QzoneActivity.this, params, uiListener);
        }
    }

    /**
     * Every exit path, including the early exit in onCreate, goes through this override and so
     * closes with no animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Hands the returned activity result to the Tencent SDK together with uiListener, so the SDK
     * can deliver the cancel, complete or error outcome to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The entry animation is turned off and injection runs before super.onCreate, so
        // isLandscape already holds the Intent's value when the orientation is chosen below.
        super.overridePendingTransition(0, 0);
        RouterHelper2.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        // A landscape request is applied only when not already requested; without it the screen
        // falls through to portrait.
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

        // Result code 2000 is set before any exit, so the caller receives it from every finish in
        // this class, including the null-data exit below.
        setResult(2000);

        // Without share data nothing is shared and onShareResult is never called; returning here
        // also keeps trackShareClick, which dereferences the share data directly, from running.
        if (getShareData() == null) {
            finish();
            return;
        }

        trackShareClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }
}
