package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * The answer a JS method gives the page: a status code, a message and the data.
 */
public class WebViewResponse {

    public final int code;
    public final String message;
    public final JSONObject data;

    public WebViewResponse(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public WebViewResponse(int code, JSONObject data) {
        this(code, "", data);
    }
}
