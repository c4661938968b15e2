package cn.com.cyvonex.widget.http;

import cn.com.cyvonex.widget.func.photo.bean.FileAccessTokenResultBean;

import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @描述：公共服务
 */
public interface WidgetService {

    /**
     * 获取上传的accessToken
     */
    @POST("api/android/pad/material/common/getToken")
    Observable<BaseModle<FileAccessTokenResultBean>> getUploadAccessToken(@Body RequestBody body);

    /**
     * 后台统一上传返回结果集合接口
     */
    @POST("api/android/pad/material/common/uploadCallBack")
    Observable<BaseModle<HashMap<String, String>>> getRelVosFileUrl(@Body RequestBody body);
}
