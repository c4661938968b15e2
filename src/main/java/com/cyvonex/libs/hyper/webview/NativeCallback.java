/*
 * Called at most once, on the main thread, with the answer's data object or null.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * Receives the page's answer to a call native code made into it (HyperWebView.invokeJsMethod).
 */
public interface NativeCallback {

    void onInvoking(JSONObject result);
}
