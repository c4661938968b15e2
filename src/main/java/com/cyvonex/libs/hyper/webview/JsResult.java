/*
 * A ResponseBody whose message is always empty; WebViewJsCallback sends it like any other body.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * An answer to a page's call with a status code and the data.
 */
public class JsResult extends ResponseBody {

    public JsResult(int code, JSONObject data) {
        super(code, "", data);
    }
}
