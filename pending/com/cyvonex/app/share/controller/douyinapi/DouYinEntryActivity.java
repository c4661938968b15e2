package com.cyvonex.app.share.controller.douyinapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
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

import y7.PathConfig;

import ya.ShareManager;

import ab.FileUtils;

import ma.TriggerReporter;

import xa.ShareParams;

import q2.DouYinApiFactory;
import q2.DouYinConfig;

import n2.BaseReq;
import n2.BaseResp;

import o2.AuthBase;

public class DouYinEntryActivity extends AppCompatActivity implements IApiEventHandler {

    public DouYinOpenApi openApi;
    public static final String DIR_CYVONEX = PathConfig.CYVONEX_DIR;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_share_activity_share_common);
        loadingView = findViewById(R.id.share_loading);
        // Config is registered on every launch before the API is created; handleIntent then
        // delivers the Douyin callback to onReq or onResp.
        DouYinConfig config = new DouYinConfig("YOUR_DOUYIN_CLIENT_KEY");
        DouYinApiFactory.register(config);
        openApi = DouYinApiFactory.create(this);
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Makes sure the app directory exists before any result handling that may need it.
        FileUtils.ensureDir(DIR_CYVONEX);
        // 仅处理 type 为 4 的响应
        if (baseResp.getType() == 4) {
            // Cast assumes every type-4 response is an AuthBase.Response; other types are ignored
            // and the activity stays open.
            AuthBase.Response authResp = (AuthBase.Response) baseResp;
            switch (authResp.errorCode) {
                // 0 counts as success and -2 as a user cancel; any other code is a failure whose
                // message is kept in ShareManager.lastError.
                case 0:
                    reportShareSuccess();
                    break;
                case -2:
                    ToastUtils.show(this, getString(R.string.lib_share_errcode_cancel));
                    ShareManager.getInstance().reportResult(ShareChannel.douyin, ShareResult.CANCEL);
                    break;
                default:
                    ToastUtils.show(this, getString(R.string.lib_share_errcode_unknown));
                    ShareManager.getInstance().lastError = baseResp.errorMsg;
                    ShareManager.getInstance().reportResult(ShareChannel.douyin, ShareResult.FAILED);
            }
            // Runs right after reportShareSuccess starts, so its async callbacks can meet a
            // finishing activity, which they check for.
            finish();
        }

    }

    @Override
    public void onErrorIntent(Intent intent) {
    }

    public final void reportShareSuccess() {
        // JSON errors are ignored, so a partial attribute set is still reported.
        JSONObject eventAttrib = new JSONObject();
        try {
            eventAttrib.put("trigger_id", "parent_app_pickshare_success_trigger");
            eventAttrib.put("trigger_content", ShareManager.getInstance().getShareChannels().toString());
            eventAttrib.put("sharechannel_id", "sharechannel_douyin");
            eventAttrib.put("$url", ShareManager.getInstance().getUrl());
            eventAttrib.put("app_kid_id", ShareManager.getInstance().getAppKidId());
        } catch (JSONException ex) {
        }
        TriggerReporter.report(this, "app_trigger", eventAttrib);

        Tracker2.TrackEvent.create("parent_app_pickshare_success_trigger")
                .put("content", "sharechannel_douyin")
                .put("$title", ShareParams.getParams() == null ? "" : ShareParams.getParams().get(ShareParams.TITLE_KEY))
                .put("$url", ShareParams.getParams() == null ? "" : ShareParams.getParams().get(ShareParams.URL_KEY))
                .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                .build()
                .send(this);

        // With tracking on, the result waits for the trigger callback; with it off, the result is
        // reported at once.
        if (ShareManager.getInstance().isTrackingEnabled()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(this).trackTrigger(this, "sharechannel_douyin", ShareManager.getInstance().getTriggerContent(), ShareManager.getInstance().getUrl(),
                    ShareManager.getInstance().getAppKidId(), ShareManager.getInstance().getContentTitle(), new ShareUtils.OnTrackInterface() {
                        @Override
                        public void onTrackContinue() {
                            // The callback can come after the activity has closed; nothing is
                            // reported then.
                            if (DouYinEntryActivity.this.isFinishing()) {
                                return;
                            }
                            DouYinEntryActivity.this.loadingView.setVisibility(View.GONE);
                            if (DouYinEntryActivity.this.getShareData().isShowResultToast()) {
                                ToastUtils.show(DouYinEntryActivity.this, DouYinEntryActivity.this.getString(R.string.lib_share_errcode_success));
                                ShareManager.getInstance().reportResult(ShareChannel.douyin, ShareResult.SUCCESS);
                            }
                            // Reported whether or not the toast setting is on; the Douyin success
                            // report above is made only when the toast is shown.
                            ShareManager.getInstance().reportResult(ShareChannel.sina, ShareResult.SUCCESS);
                            DouYinEntryActivity.this.finish();
                        }

                        @Override
                        public void onTrackFailed() {
                            if (DouYinEntryActivity.this.isFinishing()) {
                                return;
                            }
                            DouYinEntryActivity.this.loadingView.setVisibility(View.GONE);
                            // On tracking failure a dialog takes over, passing a success result
                            // for that dialog to report.
                            ShareUtils.getInstance(DouYinEntryActivity.this).showTrackFailedDialog2(DouYinEntryActivity.this, ShareChannel.sina, ShareResult.SUCCESS);
                        }
                    });
        } else {
            // Same reporting as the tracked path, without the wait.
            if (getShareData().isShowResultToast()) {
                ToastUtils.show(DouYinEntryActivity.this, getString(R.string.lib_share_errcode_success));
                ShareManager.getInstance().reportResult(ShareChannel.douyin, ShareResult.SUCCESS);
            }
            ShareManager.getInstance().reportResult(ShareChannel.sina, ShareResult.SUCCESS);
            finish();
        }
    }

    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }
}
