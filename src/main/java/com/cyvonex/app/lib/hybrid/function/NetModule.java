package com.cyvonex.app.lib.hybrid.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.webview.WebViewResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's network for a page: wifi, mobile or none.
 */
@Keep
@Module(name = "net", forWebView = true, forWeex = false)
public class NetModule extends HyperModule {

    @JSMethod
    public void getNetType(JSCallback callback) throws JSONException {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String type = "none";
        if (info != null && info.isConnected()) {
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        callback.invoke(new WebViewResponse(200, new JSONObject().put("type", type)));
    }
}
