/*
 * OkHttp interceptor that sends each request without a Content-Type header and returns the
 * response with its body read fully into memory and wrapped again.
 */
package com.cyvonex.study.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Strips the Content-Type header from outgoing requests.
 */
public class RemoveHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request().newBuilder().removeHeader("Content-Type").build();

        Response response =  chain.proceed(request);
        // string() reads and closes the original body, so a new body with the same media type is
        // built for whoever reads the response next.
        MediaType mediaType = response.body().contentType();
        String bodyString = response.body().string();
        ResponseBody responseBody = ResponseBody.create(mediaType, bodyString);

        return response.newBuilder().body(responseBody).build();
    }
}
