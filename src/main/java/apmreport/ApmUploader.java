/*
 * Sends each record as its own multipart POST through one shared OkHttpClient, which the first
 * init creates. init must run before upload, since upload uses the client directly. The header key
 * defaults to the common info that init and update store, and a caller may pass another.
 */
package apmreport;

import android.content.Context;

import com.cyvonex.apm.bean.APMConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts APM records to the collector, one record per request, as the "file" part the collector
 * takes. Each request carries a VTrace-Only-Key header; ApmEngine keeps the default key (its
 * common info) up to date through init and update.
 */
public class ApmUploader {

    public static String serverUrl = "https://apm.example/huatuo/v1/app/collect";

    /**
     * Each record goes out with this content type, as a file named apm_ followed by the send time
     * in ms and .log.
     */
    private static final MediaType TEXT = MediaType.parse("text/html");

    private static OkHttpClient client;
    /**
     * volatile so a key set by init or update on one thread is seen by uploads started on other
     * threads; it is empty until init runs.
     */
    private static volatile String commonInfo = "";

    /**
     * synchronized so two concurrent first calls build only one client; later calls only replace
     * the key.
     */
    public static synchronized void init(Context context, String commonInfo, APMConfig config) {
        if (client == null) {
            client = new OkHttpClient();
        }
        update(context, commonInfo, config);
    }

    /**
     * The config travels in each record (ApmEventSender), so only the key is kept here.
     */
    public static void update(Context context, String commonInfo, APMConfig config) {
        ApmUploader.commonInfo = commonInfo;
    }

    public static String getCommonInfo() {
        return commonInfo;
    }

    /**
     * Sends asynchronously; a failed upload is dropped.
     */
    public static void upload(String record, String vTraceKey) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "apm_" + System.currentTimeMillis() + ".log",
                        RequestBody.create(TEXT, record))
                .build();
        Request request = new Request.Builder()
                .url(serverUrl)
                .header("VTrace-Only-Key", vTraceKey)
                .post(body)
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so upload returns at once; nothing
        // is retried.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection whatever the status; the body is
                // never read.
                response.close();
            }
        });
    }
}
