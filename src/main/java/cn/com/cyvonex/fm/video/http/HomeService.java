/*
 * Declares the Retrofit GET endpoint that returns the ExpandBean video list as an RxJava
 * Observable and sends each map entry as a URL query parameter.
 */
package cn.com.cyvonex.fm.video.http;

import cn.com.cyvonex.fm.video.bean.ExpandBean;

import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface HomeService {

    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET("api/android/pad/material/audi/listing/videoList")
    Observable<BaseModle<List<ExpandBean>>> getExpandList(@QueryMap Map<String, Object> json);


}
