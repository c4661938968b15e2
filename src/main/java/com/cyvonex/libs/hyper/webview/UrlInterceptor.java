/*
 * HyperWebView.load runs the engine's interceptor and then the view's own, each on the previous
 * result.
 */
package com.cyvonex.libs.hyper.webview;

/**
 * Sees a URL before the WebView loads it and gives the request to load instead (or the same one).
 */
public interface UrlInterceptor {

    UrlRequest process(UrlRequest request);
}
