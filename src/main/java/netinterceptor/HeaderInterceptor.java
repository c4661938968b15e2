/*
 * Keeps a thread-safe map of header names to values and stamps each of them onto every request
 * passing through the OkHttp chain.
 */
package netinterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds its headers to every request.
 */
public class HeaderInterceptor implements Interceptor {

    private final Map<String, String> headers = new ConcurrentHashMap<>();

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header replaces any value the request already has under that name; a header added
            // during this loop may or may not be seen.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
