/*
 * Wraps a JSCallback so native code can answer a web page's bridge call. The constructor copies
 * two private fields of the callback into webViewRef and responseId by reflection, and
 * dispatchResponse turns a ResponseBody into JSON, escapes it into a javascript: call and
 * evaluates it in that web view. Once the web view has been collected, dispatchResponse does
 * nothing.
 */
package app.hybrid;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.ResponseBody;
import com.cyvonex.libs.hyper.webview.WebViewJsCallback;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调封装
 */
public class JsCallbackWrapper {

    /**
     * A weak reference does not keep the web view alive; the field stays null if reflection in the
     * constructor fails.
     */
    public WeakReference<WebView> webViewRef;
    public String responseId;
    public JSCallback jsCallback;
    public String jsFunctionName;

    /**
     * The casts expect the two fields to hold a WeakReference and a String; a missing field or a
     * callback of another class ends in the catch, leaving both fields null.
     */
    public JsCallbackWrapper(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        // 反射得到jscallback里面的属性
        try {
            Field webviewRef = WebViewJsCallback.class.getDeclaredField("a");
            Field responseId = WebViewJsCallback.class.getDeclaredField("b");
            webviewRef.setAccessible(true);
            responseId.setAccessible(true);
            this.webViewRef = (WeakReference<WebView>) webviewRef.get(jsCallback);
            this.responseId = (String) responseId.get(jsCallback);
        } catch (Exception e) {
            Log.i("callbackname no  null", "e=" + e.getMessage());
            e.printStackTrace();
        }
    }

    public String getCurrentUrl() {
        return this.webViewRef.get().getUrl();
    }

    public HyperWebView getWebView() {
        WebView webView = webViewRef.get();
        return webView != null ? (HyperWebView) webView : null;
    }

    @NonNull
    public final String getFunctionName() {
        // Falls back to VKAppBridge.receiveFromNative when no name was set or the name is empty.
        return TextUtils.isEmpty(jsFunctionName) ? "VKAppBridge.receiveFromNative" : jsFunctionName;
    }

    public void dispatchResponse(Object responseBody) {
        Reference<WebView> ref = webViewRef;
        // Both values come from reflection, so a failed constructor turns every response into a
        // logged no-op.
        if (ref == null || responseId == null) {
            Log.i("callbackname no  null", "null error");
            return;
        }
        WebView webview = ref.get();
        if (webview != null) {
            // The type check runs only while the web view is alive; with a collected web view any
            // argument is dropped silently.
            if (!(responseBody instanceof ResponseBody)) {
                throw new IllegalArgumentException("回调数据类型非法，请使用 ResponseBody！");
            }
            JSONObject resp = buildResponseJson((ResponseBody) responseBody);
            DebugUtil.trackH5Callback(responseId, resp);
            String script = buildScript(resp);
            webViewRef.get().evaluateJavascript(script, null);
        }
    }

    public void respond(Object responseBody) {
        dispatchResponse(responseBody);
    }

    public void loadUrl2(String temp) {
        webViewRef.get().loadUrl(temp);
    }

    public void setJsFunctionName(String jsFunctionName) {
        this.jsFunctionName = jsFunctionName;
    }

    /**
     * Nests code, message and data under responseData beside responseId, e.g.
     * {"responseId":"r1","responseData":{"code":0,"message":"ok","data":...}}; a JSONException
     * yields null.
     */
    public final JSONObject buildResponseJson(ResponseBody responseBody) {
        try {
            JSONObject responseData = new JSONObject();
            responseData.put("code", responseBody.getCode());
            responseData.put("message", responseBody.getMessage());
            responseData.put("data", responseBody.data);
            JSONObject response = new JSONObject();
            response.put("responseId", responseId);
            response.put("responseData", responseData);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String buildScript(JSONObject jsonObject) {
        String data = jsonObject.toString();
        // 增加转义处理
        data = data.replace("\\", "\\\\");
        data = data.replace("\"", "\\\"");
        data = data.replace("\'", "\\'");
        data = data.replace("\n", "\\n");
        data = data.replace("\r", "\\r");
        data = data.replace("\f", "\\f");

        // U+2028 and U+2029 end a line inside a string literal in older JavaScript engines, so
        // they are escaped like newlines.
        data = data.replace("\u2028", "\\u2028");
        data = data.replace("\u2029", "\\u2029");
        // E.g. JSON {"k":"it's"} becomes
        // javascript:VKAppBridge.receiveFromNative('{\"k\":\"it\'s\"}'), and the page receives the
        // original JSON text back as the argument.
        return "javascript:" + getFunctionName() + "('" + data + "')";
    }

}
