package com.cyvonex.app.lib.hybrid.function;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.cyvonex.app.lib.hybrid.iinterface.IWebViewLogicListener;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.taobao.weex.annotation.JSMethod;

/**
 * The screen under the page: landscape or portrait, and kept on while the page plays.
 */
@Keep
@Module(name = "screen", forWebView = true, forWeex = false)
public class Screen extends HyperModule {

    @JSMethod
    public void setOrientation(@Param("landscape") boolean landscape) {
        if (getContext() instanceof IWebViewLogicListener) {
            ((IWebViewLogicListener) getContext()).controlScreenOrientation(landscape);
        }
    }

    @JSMethod
    public void keepOn(@Param("on") boolean on) {
        if (getContext() instanceof Activity) {
            if (on) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
