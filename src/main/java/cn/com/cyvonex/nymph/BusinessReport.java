/*
 * Uploads each business log file right away as its own multipart request, with no batching.
 * NymphSubscriber handles the result and can delete the file afterwards.
 */
package cn.com.cyvonex.nymph;

import java.io.File;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

public class BusinessReport extends BaseReport {
    private static final String BASE_URL = "http://logapi.example/";
    private BusinessReportService reportService;

    @Override
    public void ensureServiceSafe(Retrofit retrofit) {
        if (reportService == null) {
            reportService = retrofit.create(BusinessReportService.class);
        }
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public void reportFile(File file) {
        MultipartBody.Part body = buildFileBody(file, "text/html", "file");
        // No subscribeOn here; the io scheduler given to the call adapter takes the request off
        // the main thread.
        reportService.reportBizFile(body).subscribe(new NymphSubscriber(file, deleteWhenUploadSuccess));
    }
}
