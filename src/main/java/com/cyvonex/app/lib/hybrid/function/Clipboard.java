package com.cyvonex.app.lib.hybrid.function;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.WebViewResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies text from the page and reads it back.
 */
@Keep
@Module(name = "clipboard", forWebView = true, forWeex = false)
public class Clipboard extends HyperModule {

    @JSMethod
    public void setText(@Param("text") String text) {
        manager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    @JSMethod
    public void getText(JSCallback callback) throws JSONException {
        ClipData clip = manager().getPrimaryClip();
        String text = clip != null && clip.getItemCount() > 0 ? String.valueOf(clip.getItemAt(0).coerceToText(getContext())) : "";
        callback.invoke(new WebViewResponse(200, new JSONObject().put("text", text)));
    }

    private ClipboardManager manager() {
        return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
