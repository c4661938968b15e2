/*
 * Receives the outcome of a WeChat share as a string and turns it into a ShareManager result, an
 * optional toast and analytics events. Every read of share data, url, content, kid id, tag and
 * tracking flag goes to the ShareManager singleton at the moment of the call. On success it first
 * sends a Sensors app_trigger event. When tracking is enabled, reporting the result waits for
 * ShareUtils.trackTrigger to call back, so ShareTracker.registerCallback must have installed a
 * callback or that share reports no result. Cancel, denial and any other string report at once.
 */
package com.cyvonex.app.share.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share_sdk.R;
import cn.com.cyvonex.fm.vkloginui.wx.IDispatchListener;

import org.json.JSONException;
import org.json.JSONObject;

import manager.ShareManager;
import app.ui.ToastUtils;

public class ShareResultHandler implements IDispatchListener {

    private ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }

    public final String getShareUrl() {
        return ShareManager.getInstance().getUrl();
    }

    public final String getShareContent() {
        return ShareManager.getInstance().getContent();
    }

    public final String getKidId() {
        return ShareManager.getInstance().getKidId();
    }

    /**
     * Returns the same ShareManager content as getShareContent; it fills the trigger_content field
     * of the Sensors event.
     */
    public final String getTriggerContent() {
        return ShareManager.getInstance().getContent();
    }

    public final String getShareTag() {
        return ShareManager.getInstance().getShareTag();
    }

    public final boolean shouldTrack() {
        return ShareManager.getInstance().isTrackEnabled();
    }

    @Override
    public void dispatchData(String data) {
        // Starts as the unknown-error text, which stays for any string other than ok, user_cancel
        // and auth_denied, including null, since TextUtils.equals treats null as unequal to these.
        int resId = R.string.lib_share_errcode_unknown;
        if (TextUtils.equals(data, "ok")) {
            // Stays null when the channel is neither moments nor wechat; then sharechannel_id is
            // left out of the event and trackTrigger receives a null id.
            String id = null;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("trigger_id", "parent_app_pickshare_success_trigger");
                jsonObject.put("trigger_content", getTriggerContent());
                if (getShareData().getShareChanel() == ShareChannel.moments) {
                    jsonObject.put("sharechannel_id", "sharechannel_moment");
                    id = "sharechannel_moment";
                } else if (getShareData().getShareChanel() == ShareChannel.wechat) {
                    jsonObject.put("sharechannel_id", "sharechannel_wechat");
                    id = "sharechannel_wechat";
                }
                jsonObject.put("$url", getShareUrl());
                jsonObject.put("app_kid_id", getKidId());
            } catch (JSONException e) {
                // the event is still sent with the fields put so far
            }
            // Without a current activity the Sensors event is skipped, and so is the tracked path
            // below, so the code falls through to the direct success report.
            final Activity currentActivity = BaseActivityLifecycle.getCurrentActivity();
            if (currentActivity != null) {
                analytics.SensorsHelper.trackEvent(currentActivity, "app_trigger", jsonObject);
            }
            if (shouldTrack() && currentActivity != null) {
                // From here the result is reported only from the callbacks. Continue shows the
                // success toast and reports SUCCESS. Failure shows a dialog whose dismissal
                // reports SUCCESS and finishes the activity.
                ShareUtils.getInstance(currentActivity).trackTrigger(currentActivity, id, getShareContent(), getShareUrl(), getKidId(), getShareTag(), new ShareUtils.OnTrackInterface() {
                    @Override
                    public void onTrackContinue() {
                        // Read again when the callback fires, so the toast uses the activity that
                        // is current at that moment.
                        Context context = BaseActivityLifecycle.getCurrentActivity();
                        if (shareDataOf(ShareResultHandler.this).isShowResultToast() && context != null) {
                            ToastUtils.show(context, context.getString(R.string.lib_share_errcode_success));
                        }
                        ShareManager.getInstance().onShareResult(shareDataOf(ShareResultHandler.this).getShareChanel(), ShareResult.SUCCESS);
                    }

                    @Override
                    public void onTrackFailed() {
                        Activity currentActivity = BaseActivityLifecycle.getCurrentActivity();
                        if (currentActivity != null) {
                            ShareUtils.getInstance(currentActivity).showTrackFailedDialog2(currentActivity, shareDataOf(ShareResultHandler.this).getShareChanel(),
                                    ShareResult.SUCCESS);
                        }
                    }
                });
                // Returning skips the shared toast at the end, since onTrackContinue shows its
                // own.
                return;
            } else {
                resId = R.string.lib_share_errcode_success;
                ShareManager.getInstance().onShareResult(getShareData().getShareChanel(), ShareResult.SUCCESS);
            }
        } else if (TextUtils.equals(data, "user_cancel")) {
            ShareManager.getInstance().onShareResult(getShareData().getShareChanel(), ShareResult.CANCEL);
            // Zero suppresses the final toast, so a cancelled share shows nothing.
            resId = 0;
        } else if (TextUtils.equals(data, "auth_denied")) {
            resId = R.string.lib_share_errcode_deny;
            ShareManager.getInstance().onShareResult(getShareData().getShareChanel(), ShareResult.FAILED);
        } else {
            ShareManager.getInstance().onShareResult(getShareData().getShareChanel(), ShareResult.FAILED);
        }
        Context context = BaseActivityLifecycle.getCurrentActivity();
        if (resId != 0 && getShareData().isShowResultToast() && context != null) {
            ToastUtils.show(context, context.getString(resId));
        }
    }

    /**
     * Lets the anonymous callbacks reach the private getShareData. It reads ShareManager when the
     * callback runs, not when dispatchData started.
     */
    public static ShareDataBean shareDataOf(ShareResultHandler handler) {
        return handler.getShareData();
    }

}
