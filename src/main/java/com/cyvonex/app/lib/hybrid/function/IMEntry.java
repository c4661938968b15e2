package com.cyvonex.app.lib.hybrid.function;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.taobao.weex.annotation.JSMethod;

/**
 * Opens the chat (customer service) the page links to, in the app that handles its URL.
 */
@Keep
@Module(name = "im", forWebView = true, forWeex = false)
public class IMEntry extends HyperModule {

    @JSMethod
    public void open(@Param("url") String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
