/*
 * Reports the result of an UploadManager upload back to the page in a HyperWebView and closes the
 * activity's progress dialog. Both success and failure end in invokeJsMethod with "fileupload" and
 * "pictureresult", passing a JSON object whose "code" comes from UploadResult. On success that
 * object also carries "image_url". Every outcome is also sent to ErrorReporter, and the page's
 * reply is dropped.
 */
package cn.com.cyvonex.fm.hyper.callback;

import cn.com.cyvonex.widget.func.photo.UploadManager;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.study.baseelement.BaseActivity;

import java.util.List;

import app.errorreport.ErrorReporter;
import app.widget.PlayerStateTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUploadListener implements UploadManager.UploadListener {
    public final BaseActivity activity;
    public final HyperWebView webView;

    public WebViewUploadListener(BaseActivity activity, HyperWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Progress and finish events do nothing; only onSuccess and onFail reach the page.
     */
    @Override
    public void uploadingProgress(int progress) {

    }

    @Override
    public void uploadFinish() {
    }

    @Override
    public void onFail(String fail) {
        // The dialog is closed before the page is told, while onSuccess closes it only after
        // notifying.
        activity.dismissProgressDialog();

        notifyUploadError(fail);
    }

    @Override
    public void onSuccess(List<String> list) {

        // A null or empty list is reported as an error with code 3, because the reason text
        // matches no enum name.
        if (list == null || list.size() == 0) {

            notifyUploadError("集合数据为null");
        } else {
            notifySuccess(list);
        }

        activity.dismissProgressDialog();
    }

    /**
     * Sends only the first URL, so callers must pass a non-empty list or list.get(0) throws.
     */
    public final void notifySuccess(List<String> list) {

        try {

            JSONObject params = new JSONObject();
            params.put("code", UploadResult.UPLOAD_SUCCESS.code);
            params.put("image_url", list.get(0));

            String pic = "image_url:" + list.get(0);

            ErrorReporter.report("webview上传文件成功", pic);

            webView.invokeJsMethod("fileupload", "pictureresult", params,
                    WebViewUploadListener::ignoreSuccess);
        } catch (JSONException e) {
            // If building the JSON fails, the page gets no callback at all.
            e.printStackTrace();
        }
    }

    public static void ignoreSuccess(JSONObject result) {
    }

    public final void notifyUploadError(String reason) {

        try {
            JSONObject params = new JSONObject();

            // The reason is matched against enum names, which the default toString returns:
            // "USER_CANCEL" gives 1, "NO_PERMISSION" gives 4, and any other text, or null, gives
            // 3.
            if (UploadResult.USER_CANCEL.toString().equals(reason)) {

                params.put("code", UploadResult.USER_CANCEL.code);
                PlayerStateTracker.logPlayerInfo("PhotoChooseUtils", "取消操作:" + reason);
            } else {


                if (UploadResult.NO_PERMISSION.toString().equals(reason)) {

                    params.put("code", UploadResult.NO_PERMISSION.code);
                    PlayerStateTracker.logPlayerInfo("PhotoChooseUtils", "授权未通过:" + reason);
                } else {

                    params.put("code", UploadResult.UPLOAD_ERROR.code);
                    PlayerStateTracker.logPlayerInfo("PhotoChooseUtils", "其他错误:" + reason);
                }
            }

            ErrorReporter.report("webview上传文件错误:", reason);

            webView.invokeJsMethod("fileupload", "pictureresult", params,
                    WebViewUploadListener::ignoreResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ignoreResult(JSONObject result) {
    }


    /**
     * These codes go into the "code" field; the outer class can read the private code because the
     * enum is nested inside it.
     */
    public enum UploadResult {

        UPLOAD_SUCCESS(0), USER_CANCEL(1),
        UPLOAD_ERROR(3),
        NO_PERMISSION(4);

        private final int code;

        UploadResult(int code) {
            this.code = code;
        }
    }

}
