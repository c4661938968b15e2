/*
 * An interceptor that writes a replaceable map of parameters onto every request as headers,
 * overwriting headers of the same name.
 */
package netinterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the common parameters (NetHelper's common headers: Authorization and the like) as
 * headers of every request.
 */
public class ParamInterceptor implements Interceptor {

    /**
     * Starts empty, so requests pass unchanged until setParams is called.
     */
    private Map<String, String> params = new HashMap<>();

    public void setParams(Map<String, String> params) {
        // Copies the map, so later changes by the caller do not reach requests. A null map throws
        // NullPointerException.
        this.params = new HashMap<>(params);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.header(param.getKey(), param.getValue());
        }
        return chain.proceed(builder.build());
    }
}
