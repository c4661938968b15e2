package com.cyvonex.app.lib.hybrid.function;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.WebViewResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

import util.AudioUtils;

/**
 * The media volume, in percent; the container tells the page of changes as voice.voiceChange.
 */
@Keep
@Module(name = "voice", forWebView = true, forWeex = false)
public class Voice extends HyperModule {

    @JSMethod
    public void getVolume(JSCallback callback) throws JSONException {
        callback.invoke(new WebViewResponse(200, new JSONObject().put("voice", AudioUtils.getVolume(getContext()))));
    }

    @JSMethod
    public void setVolume(@Param("voice") int voice) {
        AudioUtils.setVolume(getContext(), voice);
    }
}
