package com.cyvonex.app.lib.hybrid.function;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.taobao.weex.annotation.JSMethod;

/**
 * Opens the dialer with a number from the page.
 */
@Keep
@Module(name = "phone", forWebView = true, forWeex = false)
public class Phone extends HyperModule {

    @JSMethod
    public void call(@Param("phone") String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
