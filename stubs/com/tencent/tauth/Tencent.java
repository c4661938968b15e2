// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth, not served): shares through the QQ app only.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a share to the QQ app (startActivityForResult on QQ's share page, request code 10103 for a
 * friend, 10104 for Qzone) and reads QQ's answer in onActivityResultData. Without QQ installed the
 * listener hears onError at once, as the SDK answers when it cannot reach QQ.
 */
public class Tencent {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "to_fri", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "to_qzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private void share(Activity activity, String target, Bundle params, int requestCode, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装手机QQ", null));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/" + target + "?src_type=app&share_id=" + appId));
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * QQ answers with the JSON "key_response" ({"ret":0} on success); a cancelled result, or one
     * without an answer, is a cancel. Returns false for request codes that are not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode == Activity.RESULT_CANCELED || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.optInt("ret", -1);
            if (ret == 0) {
                listener.onComplete(json);
            } else {
                listener.onError(new UiError(ret, json.optString("msg"), response));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "无法解析QQ的返回", response));
        }
        return true;
    }
}
