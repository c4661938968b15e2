/*
 * WebViewJsCallback turns any instance into the code, message and data of the page's answer; any
 * other value passed to a callback sends code 200 with an empty message and no data.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * An answer to a page's call: a status code, a message and the data.
 */
public class ResponseBody {

    public final int code;
    public final String message;
    public final JSONObject data;

    public ResponseBody(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
