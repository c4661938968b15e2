package com.cyvonex.study.network.RetryConfig;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口请求拦截，用于切换服务器
 */
public class ChangeHostInterceptor implements Interceptor {

    /**
     * Retries at most once against the host chosen by switchServer; a thrown failure counts like a
     * non-200 response, and if the retry also fails the last response is returned, or an
     * IOException is thrown when no response was received.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = doRequest(chain, request);
        int tryCount = 0;
        String lastUrl = request.url().toString();
        Log.e("httpRpyFirst", lastUrl);

        // Any code other than 200 counts as failure, so even other 2xx responses trigger the
        // switch.
        while (response == null || !response.isSuccessful() || response.code() != 200) {
            if (tryCount >= 1) {
                break;
            }
            //切换地址
            String switchUrl = switchServer(lastUrl);
            Request requestSwitch = request.newBuilder().url(switchUrl).build();
            Log.e("httpRpy", "Request is not successful - " + tryCount);
            tryCount++;

            if (response != null) {
                response.close();
            }
            response = doRequest(chain, requestSwitch);
            lastUrl = switchUrl;
            Log.e("httpRpy", lastUrl);
        }
        Log.e("httpRpyLast", lastUrl);

        if (response == null) {
            throw new IOException("Request failed: " + lastUrl);
        }
        return response;
    }

    /**
     * Swallows every exception from proceed and returns null so the loop above treats it as a
     * failed attempt.
     */
    private Response doRequest(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Matches by substring on the full URL and swaps its base for the next one, keeping the path
     * and query of the original.
     */
    private String switchServer(String origin) {
        if (origin.contains("http://staging.service.example")) {
            return origin.replace("http://staging.service.example", "http://fast.service.example/fr");
        } else if (origin.contains("http://fast.service.example/fr")) {
            return origin.replace("http://fast.service.example/fr", "http://fast.service.example");
        } else {
            return origin.replaceFirst("^[^:/]+://[^/?#]+", "http://staging.service.example");
        }
    }
}
