/*
 * Receives the result of a Douyin open SDK share. It initialises the SDK on creation and lets
 * handleIntent dispatch the launching intent to this handler. onResp acts only on type-4
 * responses. A success goes through reportShareSuccess, which sends two analytics events and then
 * reports SUCCESS to ShareManager. When tracking is enabled, that report waits for
 * ShareUtils.trackTrigger's callback. Cancel and other errors report CANCEL or FAILED and close
 * the screen.
 */
package com.cyvonex.app.share.controller.douyinapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share_sdk.R;

import org.json.JSONException;
import org.json.JSONObject;

import tracker.Tracker2;

import app.ui.ToastUtils;

import storage.StoragePaths;

import manager.ShareManager;

import com.cyvonex.study.network.FileUtils;

import analytics.SensorsHelper;

import page.PageProperties;

public class DouYinEntryActivity extends AppCompatActivity implements IApiEventHandler {

    /**
     * Created in onCreate; no onNewIntent override is shown, so only the launching intent is
     * passed to handleIntent.
     */
    public DouYinOpenApi openApi;
    /**
     * Ensured to exist each time a response arrives, before the response type is even checked.
     */
    public static final String DIR_CYVONEX = StoragePaths.appDir;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_share_activity_share_common);
        loadingView = findViewById(R.id.share_loading);
        DouYinOpenConfig config = new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY");
        // The SDK is configured again on every creation, before create builds the API.
        DouYinOpenApiFactory.init(config);
        openApi = DouYinOpenApiFactory.create(this);
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        FileUtils.ensureDir(DIR_CYVONEX);
        // 仅处理 type 为 4 的响应
        if (baseResp.getType() == 4) {
            // Cast assumes every type-4 response is a Share.Response; other types are ignored
            // and the activity stays open.
            Share.Response authResp = (Share.Response) baseResp;
            switch (authResp.errorCode) {
                case 0:
                    // reportShareSuccess finishes the screen once the result is reported; with
                    // tracking on that is after the trigger track answers.
                    reportShareSuccess();
                    return;
                // Per the mapping here, -2 is reported as a cancel.
                case -2:
                    ToastUtils.show(this, getString(R.string.lib_share_errcode_cancel));
                    ShareManager.getInstance().onShareResult(ShareChannel.douyin, ShareResult.CANCEL);
                    break;
                default:
                    ToastUtils.show(this, getString(R.string.lib_share_errcode_unknown));
                    // lastError is set before onShareResult, so anything handling the FAILED
                    // result can already read the SDK's message.
                    ShareManager.getInstance().lastError = baseResp.errorMsg;
                    ShareManager.getInstance().onShareResult(ShareChannel.douyin, ShareResult.FAILED);
            }
            finish();
        }

    }

    @Override
    public void onErrorIntent(Intent intent) {
    }

    /**
     * A failed put is swallowed, so the event is sent with whatever attributes were set before the
     * failure.
     */
    public final void reportShareSuccess() {
        JSONObject eventAttrib = new JSONObject();
        try {
            eventAttrib.put("trigger_id", "parent_app_pickshare_success_trigger");
            eventAttrib.put("trigger_content", ShareManager.getInstance().getContent());
            eventAttrib.put("sharechannel_id", "sharechannel_douyin");
            eventAttrib.put("$url", ShareManager.getInstance().getUrl());
            eventAttrib.put("app_kid_id", ShareManager.getInstance().getKidId());
        } catch (JSONException ex) {
        }
        SensorsHelper.trackEvent(this, "app_trigger", eventAttrib);

        // Title and URL fall back to empty strings when no page properties are available.
        Tracker2.TrackEvent.create("parent_app_pickshare_success_trigger")
                .put("content", "sharechannel_douyin")
                .put("$title", PageProperties.getProperties() == null ? "" : PageProperties.getProperties().get(PageProperties.KEY_TITLE))
                .put("$url", PageProperties.getProperties() == null ? "" : PageProperties.getProperties().get(PageProperties.KEY_URL))
                .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                .build()
                .send(this);

        // With tracking on, the loading view is shown and both the SUCCESS report and finish are
        // deferred to the trackTrigger callback.
        if (ShareManager.getInstance().isTrackEnabled()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(this).trackTrigger(this, "sharechannel_douyin", ShareManager.getInstance().getContent(), ShareManager.getInstance().getUrl(),
                    ShareManager.getInstance().getKidId(), ShareManager.getInstance().getShareTag(), new ShareUtils.OnTrackInterface() {
                        @Override
                        public void onTrackContinue() {
                            // If the screen is already closing, nothing is shown or reported from
                            // this callback.
                            if (DouYinEntryActivity.this.isFinishing()) {
                                return;
                            }
                            DouYinEntryActivity.this.loadingView.setVisibility(View.GONE);
                            if (DouYinEntryActivity.this.getShareData().isShowResultToast()) {
                                ToastUtils.show(DouYinEntryActivity.this, DouYinEntryActivity.this.getString(R.string.lib_share_errcode_success));
                            }
                            ShareManager.getInstance().onShareResult(ShareChannel.douyin, ShareResult.SUCCESS);
                            DouYinEntryActivity.this.finish();
                        }

                        @Override
                        public void onTrackFailed() {
                            if (DouYinEntryActivity.this.isFinishing()) {
                                return;
                            }
                            DouYinEntryActivity.this.loadingView.setVisibility(View.GONE);
                            // The screen is not finished here; the channel and SUCCESS are handed
                            // to the failure dialog instead of being reported directly.
                            ShareUtils.getInstance(DouYinEntryActivity.this).showTrackFailedDialog2(DouYinEntryActivity.this, ShareChannel.douyin, ShareResult.SUCCESS);
                        }
                    });
        } else {
            // Without tracking, success is reported and the screen closes right away.
            if (getShareData().isShowResultToast()) {
                ToastUtils.show(DouYinEntryActivity.this, getString(R.string.lib_share_errcode_success));
            }
            ShareManager.getInstance().onShareResult(ShareChannel.douyin, ShareResult.SUCCESS);
            finish();
        }
    }

    /**
     * Read from the singleton on every call; nothing is cached.
     */
    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }
}
