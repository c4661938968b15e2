/*
 * Request record whose public fields are serialized to JSON by the shared Gson instance from
 * HttpEngine.
 */
package cn.com.cyvonex.libs.dradetia.core.http;

import java.util.Map;

/**
 * An HTTP request sent over the long chain as JSON.
 */
public class CoreHttpRequest {
    public String url;
    public String method;
    public Map<String, String> headers;
    public byte[] bodyBytes;

    public String toJsonString() {
        return HttpEngine.getInstance().getGson().toJson(this);
    }
}
