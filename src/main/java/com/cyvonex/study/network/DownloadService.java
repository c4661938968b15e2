/*
 * Declares the two Retrofit download calls used by DownloadUtils: a form-encoded POST and a GET.
 * Each takes a full file URL, request parameters and per-call headers, and emits the raw response
 * body.
 */
package com.cyvonex.study.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @POST
    @FormUrlEncoded
    Observable<ResponseBody> downLoadPostFile(@Url String fileUrl,
                                                                @FieldMap Map<String, String> params,
                                                                @HeaderMap Map<String, String> headers);

    @Streaming
    @GET
    Observable<ResponseBody> downLoadGetFile(@Url String fileUrl,
                                                               @QueryMap Map<String, String> params,
                                                               @HeaderMap Map<String, String> headers);
}
