/*
 * Base class for the objects pages call. HyperWebView.dispatch sets webView and caches one
 * instance per module name for each WebView, and getHyperContainer returns that WebView.
 */
package com.cyvonex.libs.hyper;

import android.content.Context;

import com.cyvonex.libs.hyper.webview.HyperWebView;

/**
 * Base of the JS modules; HyperEngine creates one for the page that calls it.
 */
public class HyperModule {

    Context context;

    /**
     * The WebView of the page that called; null for a module made outside a page.
     */
    public HyperWebView webView;

    public Context getContext() {
        return context;
    }

    public HyperContainer getHyperContainer() {
        return webView;
    }
}
