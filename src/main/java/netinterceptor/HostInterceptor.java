/*
 * Tries the configured hosts in order, rewriting the request's URL for each one. It returns the
 * first response the chain gives and falls back to the next host only when a call throws.
 */
package netinterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to the first host of the list and, when it cannot be reached, to the next
 * (a fallback host); only scheme, host and port are taken from the host, the path stays.
 */
public class HostInterceptor implements Interceptor {

    private final String[] hosts;

    public HostInterceptor(String[] hosts) {
        this.hosts = hosts;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException failure = null;
        for (String host : hosts) {
            // Null hosts are skipped, and so are hosts that HttpUrl.parse cannot read (it returns
            // null for them, for example a string without an http or https scheme).
            HttpUrl base = host == null ? null : HttpUrl.parse(host);
            if (base == null) {
                continue;
            }
            // The query and fragment stay as well as the path, so only the origin of the request
            // changes.
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            try {
                // Only an IOException moves on to the next host. Any HTTP response, even one with
                // an error status, is returned as it is.
                return chain.proceed(request.newBuilder().url(url).build());
            } catch (IOException e) {
                failure = e;
            }
        }
        // If every usable host failed, the exception from the last one tried is thrown.
        if (failure != null) {
            throw failure;
        }
        // Reached only when the list is empty or no host parsed. The request then goes out
        // unchanged.
        return chain.proceed(request);
    }
}
