package com.cyvonex.app.lib.hybrid.function;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Keep;

import com.cyvonex.app.lib.hybrid.iinterface.IWebViewLogicListener;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.taobao.weex.annotation.JSMethod;

import util.StatusBarUtils;

/**
 * The bars around the page: the status bar's colour and icons, and the container's nav bar.
 */
@Keep
@Module(name = "statusBar", forWebView = true, forWeex = false)
public class StatusBarModule extends HyperModule {

    @JSMethod
    public void setColor(@Param("color") String color, @Param("light") boolean light) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            StatusBarUtils.setStatusBarColor(activity.getWindow(), Color.parseColor(color));
            StatusBarUtils.setLightStatusBar(activity.getWindow(), light);
        }
    }

    @JSMethod
    public void setNavBarVisible(@Param("visible") boolean visible) {
        if (getContext() instanceof IWebViewLogicListener) {
            ((IWebViewLogicListener) getContext()).controlNavBarVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
