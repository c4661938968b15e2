/*
 * Runs its work as soon as it is created. Router injection sets the orientation flag and the
 * loading view starts hidden. With share data present, the click is logged and, when ShareManager
 * has tracking on, sent to the server first. The share then builds a Douyin media request from the
 * share's source links and closes the screen. This screen reports FAILED itself only when tracking
 * fails or the hand-off to Douyin fails. The destroyed flag makes the track callbacks do nothing
 * once the screen is gone.
 */
package com.cyvonex.app.share.controller;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.cyvonex.app.share.controller.douyinapi.DouYinEntryActivity;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import router.RouterHelper2;

import java.util.ArrayList;





import app.ui.ToastUtils;

import manager.ShareManager;

/**
 * Transparent routed screen that hands the share's material (the source links, video or images)
 * to Douyin and closes. Douyin answers to DouYinEntryActivity, which reports the result.
 */
@Route(path = "/share/douyin")
public class Share2DouyinActivity extends FragmentActivity {

    /**
     * Spinner shown while the click track is in flight; it is found in onCreate, so it is null
     * before then.
     */
    public View loadingView;
    // Set in onDestroy so that late callbacks are ignored
    public boolean destroyed = false;
    /**
     * Injected from the isLandscape extra by RouterHelper2.inject in onCreate; false when the
     * extra is missing.
     */
    @Autowired
    public boolean isLandscape = false;

    /**
     * Read afresh from ShareManager on every call, so it returns null if the manager holds no
     * share; onCreate finishes in that case before any other use.
     */
    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }

    private void trackAndShare() {
        ShareUtils.logChannelClick(this, "sharechannel_douyin", getShareData().getTitle());

        if (ShareManager.getInstance().isTrackEnabled()) {
            loadingView.setVisibility(View.VISIBLE);
            // The answer arrives later through the callback; until then the screen stays open with
            // the spinner showing.
            ShareUtils.getInstance(this).trackClick(this, "sharechannel_douyin", ShareManager.getInstance().getContent(), ShareManager.getInstance().getUrl(), ShareManager.getInstance().getKidId(), ShareManager.getInstance().getShareTag(), new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackFailed() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    // The toast is optional for each share, but the FAILED result is always
                    // reported.
                    if (getShareData().isShowResultToast()) {
                        ToastUtils.show(Share2DouyinActivity.this, getString(R.string.lib_share_errcode_deny));
                    }
                    ShareManager.getInstance().onShareResult(ShareChannel.douyin, ShareResult.FAILED);
                    finish();
                }

                @Override
                public void onTrackContinue() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    shareToDouyin();
                }
            });
        } else {
            shareToDouyin();
        }
    }

    /**
     * A video share sends the links as video paths, any other type as image paths.
     */
    public final void shareToDouyin() {
        DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"));
        DouYinOpenApi openApi = DouYinOpenApiFactory.create(this);
        ArrayList<String> paths = new ArrayList<>(getShareData().getSourcelinks());
        MediaContent mediaContent = new MediaContent();
        // Only ShareType.video goes as video; img, link, audio and miniProgram all go as images
        // built from the same path list.
        if (getShareData().getType() == ShareType.video) {
            VideoObject videoObject = new VideoObject();
            videoObject.mVideoPaths = paths;
            mediaContent.mMediaObject = videoObject;
        } else {
            ImageObject imageObject = new ImageObject();
            imageObject.mImagePaths = paths;
            mediaContent.mMediaObject = imageObject;
        }
        Share.Request request = new Share.Request();
        request.mMediaContent = mediaContent;
        // Names the activity that Douyin answers to, which is where the result comes from once the
        // hand-off works.
        request.callerLocalEntry = DouYinEntryActivity.class.getName();
        // share returns false when the request could not be handed to Douyin; that is the only
        // failure reported from this method, since later results come back through the entry
        // activity.
        if (!openApi.share(request)) {
            ToastUtils.show(this, getString(R.string.lib_share_errcode_no_douyin_app));
            ShareManager.getInstance().onShareResult(ShareChannel.douyin, ShareResult.FAILED);
        }
        // Finishes in either case: the screen only hands the share off and never waits for Douyin.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition is disabled, matching the opening
        // one.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so no opening animation plays.
        super.overridePendingTransition(0, 0);
        // Injection must come before the orientation check below, which reads isLandscape.
        RouterHelper2.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        if (isLandscape) {
            // Landscape is requested only when it is not already the requested orientation, while
            // portrait is always requested.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.lib_share_activity_share_common);

        loadingView = findViewById(R.id.share_loading);
        loadingView.setVisibility(View.GONE);

        // Set before any finish, so every exit, including the no-data one, returns 2000 to a
        // caller that started this screen for a result.
        setResult(2000);

        // With no share, the screen closes without logging or reporting anything.
        if (getShareData() == null) {
            finish();
            return;
        }

        trackAndShare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; the track callbacks check it before touching the view or
        // finishing.
        this.destroyed = true;
    }
}
