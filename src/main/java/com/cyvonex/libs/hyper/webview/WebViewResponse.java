/*
 * A ResponseBody that a module builds for its JSCallback; the two-argument form leaves the message
 * empty, as JsResult does.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * The answer a JS method gives the page: a status code, a message and the data.
 */
public class WebViewResponse extends ResponseBody {

    public WebViewResponse(int code, String message, JSONObject data) {
        super(code, message, data);
    }

    public WebViewResponse(int code, JSONObject data) {
        this(code, "", data);
    }
}
