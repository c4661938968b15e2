/*
 * Forwards page start and finish to the LoadingListener of a HyperWebView; with any other WebView,
 * or with no listener set, it does only the default WebViewClient work.
 */
package com.cyvonex.libs.hyper.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.libs.hyper.LoadingListener;

/**
 * The client of a page's WebView: tells the page's LoadingListener when loading starts and stops.
 */
public class HyperWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LoadingListener listener = loadingListener(view);
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoadingListener listener = loadingListener(view);
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Reads the listener at each event, so setting a new one on the view takes effect at once.
     */
    private static LoadingListener loadingListener(WebView view) {
        return view instanceof HyperWebView ? ((HyperWebView) view).getLoadingListener() : null;
    }
}
