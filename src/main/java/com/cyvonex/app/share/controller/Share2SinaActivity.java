/*
 * Runs a routed, transparent share screen that sends the ShareManager's current share data to
 * Weibo and reports the outcome through ShareManager.onShareResult. onCreate sets orientation and
 * layout and calls trackAndShare, which may wait on a click-tracking request before it registers
 * the Weibo SDK and calls shareByType. shareByType gets a bitmap, either from the thumbnail URL
 * through Glide or from the share data itself, and shareBitmap builds and sends the Weibo message.
 * The SDK's answer arrives as a new Intent, which onNewIntent hands to shareHandler, and the
 * handler then calls one of the three WbShareCallback methods on this class.
 */
package com.cyvonex.app.share.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.SimpleTarget;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.cyvonex.app.share.helper.ShareUtils;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share.model.ShareType;
import com.cyvonex.app.share_sdk.R;

import router.RouterHelper2;

import analytics.SensorsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import page.PageProperties;

import tracker.Tracker2;

import app.ui.ToastUtils;

import manager.ShareManager;

/**
 * Transparent routed screen that shares the current ShareManager data to Weibo and reports the
 * outcome through ShareManager.onShareResult.
 */
@Route(path = "/share/sina")
public class Share2SinaActivity extends FragmentActivity implements WbShareCallback {

    /**
     * Created only when sharing actually starts in trackAndShare, so it is still null while click
     * tracking is pending or after a failed track; onNewIntent checks for that.
     */
    public WbShareHandler shareHandler;

    public View loadingView;
    // Set in onDestroy so that late callbacks are ignored
    public boolean destroyed = false;
    /**
     * Set from the Intent's isLandscape extra during router injection in onCreate; false when the
     * extra is absent.
     */
    @Autowired
    public boolean isLandscape = false;

    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }

    /**
     * Logs the click, then either waits for trackClick or starts at once. Both paths run the same
     * setup: install the Weibo SDK with the app key, redirect URL and scope list, create and
     * register shareHandler, then share by the data's type. A failed track reports FAILED and
     * finishes without opening Weibo.
     */
    private void trackAndShare() {
        ShareUtils.logChannelClick(this, "sharechannel_sina", ShareManager.getInstance().getShareData().getTitle());

        if (ShareManager.getInstance().isTrackEnabled()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(Share2SinaActivity.this).trackClick(Share2SinaActivity.this, "sharechannel_sina", ShareManager.getInstance().getContent(), ShareManager.getInstance().getUrl(), ShareManager.getInstance().getKidId(), ShareManager.getInstance().getShareTag(), new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackFailed() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    if (getShareData().isShowResultToast()) {
                        ToastUtils.show(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
                    }
                    ShareManager.getInstance().onShareResult(ShareChannel.sina, ShareResult.FAILED);
                    finish();
                }

                @Override
                public void onTrackContinue() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    AuthInfo authInfo = new AuthInfo(Share2SinaActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.share-redirect.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    // The SDK is installed and the handler registered before shareByType, because
                    // shareBitmap sends through shareHandler.
                    WbSdk.install(Share2SinaActivity.this, authInfo);
                    shareHandler = new WbShareHandler(Share2SinaActivity.this);
                    shareHandler.registerApp();
                    shareByType(getShareData().getType());
                }
            });
        } else {
            AuthInfo authInfo = new AuthInfo(Share2SinaActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.share-redirect.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            WbSdk.install(Share2SinaActivity.this, authInfo);
            shareHandler = new WbShareHandler(Share2SinaActivity.this);
            shareHandler.registerApp();
            shareByType(getShareData().getType());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so isLandscape holds the Intent's value when the
        // orientation is chosen; landscape is requested only when it is not already in effect.
        super.overridePendingTransition(0, 0);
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

        // Result code 2000 is set before any exit, so every finish in this class returns it to the
        // caller.
        setResult(2000);

        // Without share data the screen closes before any share or onShareResult call; the later
        // code reads getShareData() without checking it.
        if (getShareData() == null) {
            finish();
            return;
        }

        trackAndShare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    /**
     * The Weibo SDK returns its answer as a new Intent, and doResultIntent passes it to this class
     * as the WbShareCallback. The null check covers Intents that arrive before shareHandler
     * exists.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        // Logs the success to SensorsHelper and Tracker2 first, ignoring a JSONException so the
        // event is still sent, then reports SUCCESS right away or after trackTrigger answers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trigger_id", "parent_app_pickshare_success_trigger");
            jsonObject.put("trigger_content", ShareManager.getInstance().getContent());
            jsonObject.put("sharechannel_id", "sharechannel_sina");
            jsonObject.put("$url", ShareManager.getInstance().getUrl());
            jsonObject.put("app_kid_id", ShareManager.getInstance().getKidId());
        } catch (JSONException e) {
        }
        SensorsHelper.trackEvent(this, "app_trigger", jsonObject);
        Tracker2.TrackEvent.create("parent_app_pickshare_success_trigger")
                .put("content", "sharechannel_sina")
                .put("$title", PageProperties.getProperties() != null ? PageProperties.getProperties().get(PageProperties.KEY_TITLE) : "")
                .put("$url", PageProperties.getProperties() != null ? PageProperties.getProperties().get(PageProperties.KEY_URL) : "")
                .put("content_title", ShareManager.getInstance().getShareData().getTitle())
                .build()
                .send(this);
        if (ShareManager.getInstance().isTrackEnabled()) {
            loadingView.setVisibility(View.VISIBLE);
            ShareUtils.getInstance(this).trackTrigger(this, "sharechannel_sina", ShareManager.getInstance().getContent(), ShareManager.getInstance().getUrl(), ShareManager.getInstance().getKidId(), ShareManager.getInstance().getShareTag(), new ShareUtils.OnTrackInterface() {
                @Override
                public void onTrackFailed() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);

                    // The share has already succeeded, so a failed trigger track hands SUCCESS to
                    // showTrackFailedDialog2 instead of reporting it here, and this branch does
                    // not finish the activity.
                    ShareUtils.getInstance(Share2SinaActivity.this).showTrackFailedDialog2(Share2SinaActivity.this, ShareChannel.sina, ShareResult.SUCCESS);
                }

                @Override
                public void onTrackContinue() {
                    if (destroyed) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    if (getShareData().isShowResultToast()) {
                        ToastUtils.show(Share2SinaActivity.this, getString(R.string.lib_share_errcode_success));
                    }
                    ShareManager.getInstance().onShareResult(ShareChannel.sina, ShareResult.SUCCESS);
                    finish();
                }
            });
        } else {
            if (getShareData().isShowResultToast()) {
                ToastUtils.show(Share2SinaActivity.this, getString(R.string.lib_share_errcode_success));
            }
            ShareManager.getInstance().onShareResult(ShareChannel.sina, ShareResult.SUCCESS);
            finish();
        }
    }

    /**
     * A cancel in Weibo is reported as FAILED, the same as onWbShareFail, with the deny message
     * when result toasts are enabled.
     */
    @Override
    public void onWbShareCancel() {
        if (getShareData().isShowResultToast()) {
            ToastUtils.show(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
        }
        ShareManager.getInstance().onShareResult(ShareChannel.sina, ShareResult.FAILED);
        finish();
    }

    @Override
    public void onWbShareFail() {
        if (getShareData().isShowResultToast()) {
            ToastUtils.show(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
        }
        ShareManager.getInstance().onShareResult(ShareChannel.sina, ShareResult.FAILED);
        finish();
    }

    public final ImageObject buildImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Same as buildWebpageObject plus the title field; shareBitmap uses it for non-image types,
     * while its img branch uses the plain version, which leaves title unset.
     */
    public final WebpageObject buildWebpageObjectWithTitle(Bitmap bitmap) {
        WebpageObject mediaObject = buildWebpageObject(bitmap);
        mediaObject.title = getShareData().getTitle();
        return mediaObject;
    }

    /**
     * Each call gets a new GUID as identify; defaultText and description come from the share title
     * and description, actionUrl from the link, and the thumbnail is the given bitmap.
     */
    public final WebpageObject buildWebpageObject(Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.defaultText = getShareData().getTitle();
        mediaObject.description = getShareData().getDescription();
        mediaObject.actionUrl = getShareData().getLink();
        mediaObject.setThumbImage(bitmap);
        return mediaObject;
    }

    /**
     * Chooses the bitmap source: a non-empty thumbnail URL is loaded through Glide while the
     * loading view is shown; with an empty one, the bitmap held in the share data is used, and
     * only when isHasImgData is true.
     */
    public final void shareByType(final ShareType type) {
        if (TextUtils.isEmpty(getShareData().getThumbnail())) {
            if (getShareData().isHasImgData()) {
                shareBitmap(type, getShareData().getImgBitmap());
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            Glide.with(Share2SinaActivity.this)
                    .asBitmap()
                    .load(getShareData().getThumbnail())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (destroyed) {
                                return;
                            }
                            loadingView.setVisibility(View.GONE);
                            shareBitmap(type, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (destroyed) {
                                return;
                            }
                            // A failed image download ends the share as FAILED; no message is sent
                            // to Weibo.
                            loadingView.setVisibility(View.GONE);
                            if (getShareData().isShowResultToast()) {
                                ToastUtils.show(Share2SinaActivity.this, getString(R.string.lib_share_errcode_deny));
                            }
                            ShareManager.getInstance().onShareResult(ShareChannel.sina, ShareResult.FAILED);
                            finish();
                        }
                    });
        }
    }

    /**
     * Builds the message from type and bitmap: img with a share channel gives image, webpage and
     * text parts, img without one gives only the image, and any other type gives a titled webpage
     * plus the title as text. The destroyed check covers the direct call from shareByType as well
     * as the Glide path.
     */
    public final void shareBitmap(ShareType type, Bitmap resource) {
        if (destroyed) {
            return;
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (type == ShareType.img) {
            if (getShareData().hasShareChannel()) {
                weiboMessage.imageObject = buildImageObject(resource);
                weiboMessage.mediaObject = buildWebpageObject(resource);
                weiboMessage.textObject = new TextObject();
                weiboMessage.textObject.text = getShareData().getTitle();
            } else {
                weiboMessage.imageObject = buildImageObject(resource);
            }
        } else {
            weiboMessage.mediaObject = buildWebpageObjectWithTitle(resource);
            weiboMessage.textObject = new TextObject();
            weiboMessage.textObject.text = getShareData().getTitle();
        }
        // Sends through the handler registered in trackAndShare; the outcome comes back later
        // through onNewIntent rather than from this call.
        shareHandler.shareMessage(weiboMessage, true);
    }
}
