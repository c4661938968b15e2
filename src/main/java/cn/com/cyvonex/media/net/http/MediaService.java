/*
 * Declares the Retrofit endpoints of the media service, each returning an RxJava Observable of the
 * shared BaseModle wrapper: the video-seen flag, audio record info and FM listening progress.
 */
package cn.com.cyvonex.media.net.http;

import cn.com.cyvonex.media.net.bean.RecordInfo;
import cn.com.cyvonex.media.net.bean.VideoSeenBean;

import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MediaService {
    /**
     * A POST with no body: every entry of the map is sent as a query parameter.
     */
    @POST("api/android/pad/material/video/alreadySeen")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
        //需要添加头
    Observable<BaseModle<VideoSeenBean>> getAlreadySeen(@QueryMap Map<String, Object> params);

    /**
     * Every entry of the map is sent as a query parameter of the GET.
     */
    @GET("api/android/pad/material/audio/getRecordInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
        //需要添加头
    Observable<BaseModle<RecordInfo>> getRecordInfo(@QueryMap Map<String, Object> params);

    /**
     * Listening progress of an FM audio: fmId is the audio's id, time the play position in ms.
     */
    @FormUrlEncoded
    @POST("api/android/pad/resource/fm/pushFmProcessInfo")
    Observable<BaseModle<Boolean>> pushFmProcessInfo(@Field("fmId") long fmId, @Field("time") long time, @Field("studentId") long studentId);
}
