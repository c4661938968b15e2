// Stand-in for the Douyin open SDK's DouYinOpenApi (not served): shares through the Douyin app only.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

/**
 * share starts Douyin's share page with the request (false, and nothing started, without the
 * Douyin app); Douyin answers by starting the caller's entry activity with the response in its
 * extras, which handleIntent turns into onResp.
 */
public class DouYinOpenApi {

    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String DOUYIN_SHARE_ACTIVITY = "com.ss.android.ugc.aweme.share.SystemShareActivity";

    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean share(Share.Request request) {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Bundle extras = new Bundle();
        request.toBundle(extras);
        extras.putString(Share.KEY_CLIENT_KEY, clientKey);
        extras.putString(Share.KEY_CALLER_PACKAGE, activity.getPackageName());
        activity.startActivity(new Intent().setClassName(DOUYIN_PACKAGE, DOUYIN_SHARE_ACTIVITY).putExtras(extras));
        return true;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) {
            if (handler != null) {
                handler.onErrorIntent(intent);
            }
            return false;
        }
        if (extras.getInt(BaseResp.KEY_TYPE, 0) == Share.TYPE_RESPONSE) {
            handler.onResp(new Share.Response(extras));
            return true;
        }
        handler.onErrorIntent(intent);
        return false;
    }
}
