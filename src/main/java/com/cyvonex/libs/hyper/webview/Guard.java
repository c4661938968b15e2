/*
 * HyperWebView checks the current page URL before each call; false answers the call with code 403.
 */
package com.cyvonex.libs.hyper.webview;

/**
 * Says whether the page at a URL may call the native modules.
 */
public interface Guard {

    boolean inspect(String url);
}
