/*
 * Mutable, so an interceptor may rewrite the URL with setUrl and return the same object;
 * HyperWebView.load loads whatever URL the final result holds.
 */
package com.cyvonex.libs.hyper.webview;

/**
 * A URL a page's WebView is about to load; an interceptor may replace it.
 */
public class UrlRequest {

    private String url;

    public UrlRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
