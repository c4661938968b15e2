/*
 * Web view subclass that prepares pages for display. setting configures scripting, storage, zoom
 * and file-access options, hooks loading, URL and finish listeners, and installs a custom client.
 * setCookie writes app-flag and account cookies for a URL and reports to tracking whether any
 * cookie is then present. destroy clears history and state and blanks the page before the base
 * class tears the view down. Cookie writes go to the process-wide CookieManager, so they reach
 * every web view in the app.
 */
package cn.com.cyvonex.fm.hyper.view;

import account.AccountHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import cn.com.cyvonex.fm.hyper.base.BaseHyCommonWebView;
import cn.com.cyvonex.fm.hyper.config.CustomWebViewClient;
import cn.com.cyvonex.fm.hyper.config.WebViewDisplay;

import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.libs.hyper.webview.UrlRequest;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;

import tracking.SensorsTracker;

import cookie.CookieConfig;

public class HyCommonWebView extends BaseHyCommonWebView {
    /**
     * Set by setCookie and null until that method has run.
     */
    CookieManager cookieManager;

    public HyCommonWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 上报事件日志
     */
    private void sensorData(String eventName, String eventDesc, HashMap<String, String> logParams){

        try {
            SensorsTracker.trackPageTriggerWithProps(eventName, eventDesc, logParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Clearing and loading about:blank happen before child views are removed, so the old page
        // is replaced while the view is still intact for the base destroy.
        clearHistory();
        clearFormData();
        clearMatches();
        clearSslPreferences();
        clearDisappearingChildren();
        clearAnimation();
        loadUrl("about:blank");

        removeAllViews();
        freeMemory();
        super.destroy();
    }

    public void setCookie(String url) {
        // createInstance runs on every call before the shared cookie manager is used.
        CookieSyncManager.createInstance(ApplicationHelper.getmAppContext());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Both are read once here; either may be null, and each block below is skipped when it or
        // its cookie list is null.
        LoginInfo loginInfo = AccountHelper.INSTANCE.getLoginInfo();
        Kids currentKid = AccountHelper.INSTANCE.getCurrentKid();
        //beta/pro地址cookie设置
        cookieManager.setCookie(
                url,
                "isFromApp=1;Domain=.test-site.example;Path=/;expires=" + CookieConfig.Companion.getExpiresTime() + ";Version=1;");
        // Both flag cookies are set for the given url, differing only in their Domain attribute,
        // with the expiry from CookieConfig.
        cookieManager.setCookie(
                url,
                "isFromApp=1;Domain=.site.example;Path=/;expires=" + CookieConfig.Companion.getExpiresTime() + ";Version=1;");
        if (null != loginInfo && null != loginInfo.getSetCookies()) {
            for (int i = 0; i < loginInfo.getSetCookies().size(); i++) {
                cookieManager.setCookie(url, loginInfo.getSetCookies().get(i).getSetCookie());
                // Flushing after each write and again after the loop persists each cookie as soon
                // as it is set.
                CookieManager.getInstance().flush();
            }
            CookieManager.getInstance().flush();
        }

        if(null!=currentKid&&null!=currentKid.getReSetCookies()) {
            for (int i = 0; i < currentKid.getReSetCookies().size(); i++) {
                cookieManager.setCookie(url, currentKid.getReSetCookies().get(i).getSetCookie());
                CookieManager.getInstance().flush();
            }
            // The kid's single set-cookie string is written after its reset list, so it is applied
            // last; when absent, this default is written instead.
            String cookieUid = "";
            if(null!=currentKid.getSetCookies()&&null!=currentKid.getSetCookies().getSetCookie())
            {
                cookieUid = currentKid.getSetCookies().getSetCookie();
            }

            cookieManager.setCookie(url, cookieUid);
            CookieManager.getInstance().flush();

        }

        Vklogger.e("userAgent:"+getSettings().getUserAgentString());
        HashMap<String, String> logMap = new HashMap<>();
        try {
            // Whether a cookie is present is sent to tracking. Any failure while doing so is ignored.
            logMap.put("cookiestr", String.valueOf(cookieManager.getCookie(url) != null));
            Vklogger.e("cookiestr:"+(cookieManager.getCookie(url) != null));

            sensorData("study_center_webview_cookie", "记录当前页面的cookie", logMap);
        } catch (Exception e) {
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        boolean isActivity = false;

        if (getContext() != null) {
            isActivity = getContext() instanceof Activity;
        }

    }

    /**
     * 配置Webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setting(Activity activity, WebViewDisplay webViewDisplay) {
        // File URLs may load, but scripts in them can neither read other files nor reach other
        // origins.
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Captured so the finish listener can close the activity that configured this view; with a
        // null activity finishing does nothing.
        final Activity hostActivity = activity;
        setLoadingListener(new LoadingListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onStop() {
            }
        });
        //截取对URL请求切换
        setUrlInterceptor(new UrlInterceptor() {
            // Passes every request through unchanged.
            @Override
            public UrlRequest process(UrlRequest request) {
                return request;
            }
        });
        setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                if (hostActivity != null) {
                    hostActivity.finish();
                }
            }
        });
        // Runs after the listeners are in place, so back navigation starts from the next page
        // loaded.
        clearHistory();

        getSettings().setDatabaseEnabled(true);
        //设置有数据库的网页
        requestFocus();//使加载的网页可以响应交互
        // setBackgroundColor installs a color drawable, so getBackground is non-null here and zero
        // alpha keeps the view see-through until the page paints.
        setBackgroundColor(0);//webView背景设置为透明
        getBackground().setAlpha(0);
        String cacheDirPath = ApplicationHelper.getmAppContext().getCacheDir().getAbsolutePath();


        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setDisplayZoomControls(false);
        setHorizontalScrollBarEnabled(false);//横向滚动条
        setVerticalScrollBarEnabled(false);//纵向滚动条
        getSettings().setLayoutAlgorithm
                (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Text zoom 100 keeps page fonts at their own size whatever the system font scale.
        getSettings().setTextZoom(100);//设置网页字体大小
        // Media may start without a user tap, and pages may open windows from script.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setUseWideViewPort(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Calling setting again replaces this client and all three listeners.
        setWebViewClient(new CustomWebViewClient(webViewDisplay));

        // Secure pages may load some insecure content, such as images, under WebView's
        // compatibility mode.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
