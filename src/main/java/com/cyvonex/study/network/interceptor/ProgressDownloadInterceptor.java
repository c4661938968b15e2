/*
 * Wraps each response body in ProgressResponseBody, passing the request along, so reading the body
 * reports download progress.
 */
package com.cyvonex.study.network.interceptor;

import com.cyvonex.study.network.body.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载进度拦截器：响应体换成 ProgressResponseBody，读取时发送进度事件
 */
public class ProgressDownloadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request is sent unchanged; only the body of the response is replaced.
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), chain.request()))
                .build();
    }
}
