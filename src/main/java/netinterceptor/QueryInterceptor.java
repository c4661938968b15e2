/*
 * Writes each held query parameter into every request's URL. The held map can be replaced through
 * setQueryParams or edited in place through the live map that getQueryParams returns.
 */
package netinterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the query parameters (the identity of the install, the network type) to every request's
 * URL. getQueryParams gives the live map, so changes reach the next request.
 */
public class QueryInterceptor implements Interceptor {

    /**
     * A concurrent map because it is shared through getQueryParams and read on network threads.
     * ConcurrentHashMap rejects null keys and values.
     */
    private final Map<String, String> queryParams = new ConcurrentHashMap<>();

    public void setQueryParams(Map<String, String> params) {
        // Clearing first makes this call a replacement, not a merge with what was held.
        queryParams.clear();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Entries with a null key or value are dropped, because the concurrent map would throw
            // on them.
            if (param.getKey() != null && param.getValue() != null) {
                queryParams.put(param.getKey(), param.getValue());
            }
        }
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl.Builder url = chain.request().url().newBuilder();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            // setQueryParameter replaces every existing value of that name. For example, a URL
            // with k=a and a held k=b goes out with k=b only.
            url.setQueryParameter(param.getKey(), param.getValue());
        }
        return chain.proceed(chain.request().newBuilder().url(url.build()).build());
    }
}
