// Stand-in for the old Weibo SDK 4.x WbShareHandler (not served): shares through the Weibo app only.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Starts Weibo's share page with the message; Weibo answers by sending the calling activity a new
 * intent with "_weibo_resp_errcode" (0 done, 1 cancelled, 2 failed), which doResultIntent reads.
 * Without the Weibo app a client-only share does nothing, as in the SDK.
 */
public class WbShareHandler {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String KEY_ERRCODE = "_weibo_resp_errcode";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** True when Weibo is installed and the app key is set. */
    public boolean registerApp() {
        return isWeiboInstalled() && WbSdk.getAuthInfo() != null;
    }

    /**
     * clientOnly is ignored. Without the Weibo app this returns silently, while the SDK, given
     * clientOnly false, falls back to its web share page.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!isWeiboInstalled()) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("_weibo_appKey", WbSdk.getAuthInfo() == null ? null : WbSdk.getAuthInfo().appKey);
        extras.putString("_weibo_appPackage", activity.getPackageName());
        if (message.textObject != null) {
            extras.putString("_weibo_message_text", message.textObject.text);
        }
        if (message.imageObject != null) {
            extras.putByteArray("_weibo_message_image", message.imageObject.imageData);
        }
        if (message.mediaObject != null) {
            extras.putString("_weibo_message_media_url", message.mediaObject.actionUrl);
            extras.putString("_weibo_message_media_title", message.mediaObject.title);
        }
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE).putExtras(extras);
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || callback == null) {
            return;
        }
        switch (extras.getInt(KEY_ERRCODE, -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            case 2:
                callback.onWbShareFail();
                break;
            default:
                break;
        }
    }

    private boolean isWeiboInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
