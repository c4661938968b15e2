/*
 * Shared base for log uploaders that listen to the log store. onFull posts to the main thread,
 * skips a file that no longer exists, lazily builds one Retrofit for the subclass's base URL, lets
 * the subclass create its service, and then calls reportFile. Subclasses give the URL, service
 * creation and upload logic.
 */
package cn.com.cyvonex.nymph;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.cyvonex.log.LogStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

abstract class BaseReport implements LogStore.LogStoreListener {
    private static final String TAG = "Nymph";
    private Retrofit retrofit;
    private Handler handler = new Handler(Looper.getMainLooper());

    static final String OS_VERSION = Build.VERSION.RELEASE;
    /**
     * Default true; subclasses pass it to NymphSubscriber, which acts on it after a successful
     * upload.
     */
    boolean deleteWhenUploadSuccess = true;

    public abstract String getBaseUrl();

    public abstract void ensureServiceSafe(Retrofit retrofit);

    public abstract void reportFile(File path);

    private Retrofit buildRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS))
                .build();
        builder.client(okHttpClient);
        builder.addConverterFactory(GsonConverterFactory.create());
        // Calls made through this adapter are subscribed on the io scheduler by default.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        return builder.build();
    }

    private void ensureSafe() {
        if (retrofit == null) {
            String baseUrl = getBaseUrl();
            retrofit = buildRetrofit(baseUrl);
        }
        // Runs every time so the subclass can create its service the first time; the subclasses
        // shown create it only once.
        ensureServiceSafe(retrofit);
    }

    public MultipartBody.Part buildFileBody(File file, String mediaType, String partName) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(mediaType), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    @Override
    public void onError() {
        Log.d(TAG, "onError");
    }

    @Override
    public void onFull(final String logFile, boolean fromError) {
        // Posting to the main looper puts every reportFile call on one thread, whatever thread the
        // log store calls from.
        handler.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(logFile);
                if (!file.exists()) {
                    return;
                }
                ensureSafe();
                reportFile(file);
            }
        });
    }

    public void setDeleteWhenUploadSuccess(boolean autoDelete) {
        deleteWhenUploadSuccess = autoDelete;
    }
}
