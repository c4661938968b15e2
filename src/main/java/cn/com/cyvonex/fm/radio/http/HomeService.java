/*
 * Retrofit declarations for the FM feature's backend calls, each returning an RxJava Observable
 * that wraps a BaseModle response. They cover the baby info lookup by query map, the filter
 * categories for one student, a list of audio items by query map, and a progress report.
 */
package cn.com.cyvonex.fm.radio.http;

import cn.com.cyvonex.fm.radio.bean.FMAudioItem;
import cn.com.cyvonex.fm.radio.bean.FMCateBean;

import com.cyvonex.study.database.bean.BabyInfo;
import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HomeService {

    @GET("api/android/pad/homepage/getBabyInfo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModle<BabyInfo>> getBabyInfo(@QueryMap Map<String, Object> params);

    @GET("api/android/pad/resource/fm/getFmFilterList")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModle<FMCateBean>> getFMCateList(@Query("studentId") long studentId);

    @GET("api/android/pad/resource/fm/getFmDetailInfoList")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseModle<List<FMAudioItem>>> getFMDetailList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/android/pad/resource/fm/pushFmProcessInfo")
    Observable<BaseModle<Boolean>> notifyFMProgress(@Field("fmId") long audioId, @Field("time") long time, @Field("studentId") long studentId);

}
