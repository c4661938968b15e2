/*
 * Retrofit contract for the multipart APM upload, sending the trace key and user agent as headers.
 */
package cn.com.cyvonex.nymph;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ApmReportService {
    /**
     * Returns an RxJava Observable, so the request only starts when it is subscribed.
     */
    @Multipart
    @POST("/huatuo/v1/app/collect")
    Observable<UploadFileResponse> reportApmFile(@Header("VTrace-Only-Key") String vTraceOnlyKey,
                                                 @Header("User-Agent") String userAgent,
                                                 @Part MultipartBody.Part file);
}
