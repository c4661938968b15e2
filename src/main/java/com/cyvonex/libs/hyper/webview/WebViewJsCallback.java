/*
 * Turns a module's answer into a script that calls the page function with the responseId and a
 * code, message and data object, run in the WebView the call came from. The WebView is held
 * weakly, so a pending callback does not keep the view alive, and an answer sent after the view is
 * collected is dropped.
 */
package com.cyvonex.libs.hyper.webview;

import android.webkit.WebView;

import com.cyvonex.libs.hyper.DebugUtil;
import com.taobao.weex.bridge.JSCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback of one page call: answers the page under the call's responseId. The fields keep
 * their short names a and b, which app.hybrid.JsCallbackWrapper reads.
 */
public class WebViewJsCallback implements JSCallback {

    private final WeakReference<WebView> a;
    private final String b;

    public WebViewJsCallback(WebView webView, String responseId) {
        this.a = new WeakReference<>(webView);
        this.b = responseId;
    }

    @Override
    public void invoke(Object data) {
        WebView webView = a.get();
        // No responseId means the page expects no answer, so nothing is sent.
        if (webView == null || b == null) {
            return;
        }
        // Data that is not a ResponseBody, including null or a plain JSONObject, is replaced by
        // code 200 with no data, so only a ResponseBody carries data back.
        ResponseBody body = data instanceof ResponseBody ? (ResponseBody) data : new ResponseBody(200, "", null);
        try {
            JSONObject responseData = new JSONObject();
            responseData.put("code", body.getCode());
            responseData.put("message", body.getMessage());
            responseData.put("data", body.data);
            JSONObject response = new JSONObject();
            response.put("responseId", b);
            response.put("responseData", responseData);
            DebugUtil.trackH5Callback(b, response);
            webView.evaluateJavascript(HyperWebView.script(HyperWebView.PAGE_FUNCTION, response), null);
        } catch (JSONException ignored) {
        }
    }
}
