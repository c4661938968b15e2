package com.cyvonex.app.lib.hybrid.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.lib.hybrid.iinterface.IWebViewLogicListener;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.libs.hyper.LoadingListener;

import java.util.Map;

/**
 * Loads the page of BaseWebViewActivity: the title in the nav bar, the url or the HTML data, and
 * the page's pause/resume with the activity. Pages opened from the login and sign-up guides get the
 * native nav bar with its back button, since they have none of their own.
 */
public class HybridPresenterImpl implements HybridPresenter {

    private final BaseNavBar navBar;
    private final HybridWebView webView;
    private IWebViewLogicListener logicListener;
    private Activity activity;
    private boolean pageLoaded;

    public HybridPresenterImpl(BaseNavBar navBar, HybridWebView webView) {
        this.navBar = navBar;
        this.webView = webView;
        webView.getWebView().setLoadingListener(new LoadingListener() {
            @Override
            public void onStart() {
                pageLoaded = false;
            }

            @Override
            public void onStop() {
                pageLoaded = true;
                WebView view = webView.getWebView();
                if (TextUtils.isEmpty(titleShown) && !TextUtils.isEmpty(view.getTitle())) {
                    navBar.setTitle(view.getTitle());
                }
            }
        });
    }

    private String titleShown;

    public void setWebViewLogicListener(IWebViewLogicListener listener) {
        this.logicListener = listener;
    }

    public void attachActivity(final Activity activity) {
        this.activity = activity;
        navBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.getWebView().canGoBack()) {
                    webView.getWebView().goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void loadUrl(String title, String url, Map<String, String> headers) {
        titleShown = title;
        navBar.setTitle(title == null ? "" : title);
        webView.errorVisibility(View.GONE);
        webView.getWebView().load(url, headers);
    }

    @Override
    public void loadData(String data) {
        webView.errorVisibility(View.GONE);
        webView.getWebView().loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void handleEnterFromGuideSignUp() {
        showNavBar();
    }

    public void handleEnterFromForgetPassword() {
        showNavBar();
    }

    public void handleEnterFromGuideLogin() {
        showNavBar();
    }

    private void showNavBar() {
        if (logicListener != null) {
            logicListener.controlNavBarVisibility(View.VISIBLE);
        }
    }

    public void onNewIntent(Activity activity) {
        this.activity = activity;
        pageLoaded = false;
    }

    /** Tells the page it is hidden; the WebView itself pauses with the activity's lifecycle. */
    public void onPause() {
        webView.getWebView().invokeJsMethod("event", "pagehide", null, null);
    }

    public void onResume() {
        webView.getWebView().invokeJsMethod("event", "pageshow", null, null);
    }

    public void onDestroy() {
        webView.removeView(webView.getWebView());
        webView.getWebView().destroy();
        activity = null;
    }
}
