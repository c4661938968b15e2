/*
 * Downloads files through a lazily created singleton that owns one Retrofit DownloadService. Each
 * load method runs the request, and then the callback's saveFile, on an IO thread before switching
 * to the Android main thread, where FileObsever reports the result. The client adds ComInterceptor
 * and ProgressDownloadInterceptor after the Stetho network interceptor.
 */
package com.cyvonex.study.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvonex.study.network.callback.FileCallBack;
import com.cyvonex.study.network.callback.FileObsever;
import com.cyvonex.study.network.interceptor.ProgressDownloadInterceptor;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadUtils {
    private static DownloadUtils instance;
    private DownloadService downloadService;

    /**
     * Values are in milliseconds: 30 s for read and write, 8 s for connect.
     */
    private static Long readTimeNormal = 30 * 1000L;
    private static Long writeTimeNormal = readTimeNormal;
    private static Long connectTimeNormal = 8 * 1000L;

    private DownloadUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())
                    .addInterceptor(new ComInterceptor())
                    .addInterceptor(new ProgressDownloadInterceptor())
                    .connectTimeout(connectTimeNormal,TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeNormal, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeNormal, TimeUnit.MILLISECONDS)
                    .build();
        Gson gson = new GsonBuilder().create();
        // Retrofit requires a base URL even though every download passes a full @Url that replaces
        // it.
        Retrofit retrofit = new Retrofit.Builder().client(client)
                    .baseUrl(HttpUrlUtil.INSTANCE.getRealmName())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        downloadService = retrofit.create(DownloadService.class);
    }

    /**
     * Created on first use; the second null check inside the lock stops two threads that race on
     * the first call from both constructing an instance.
     */
    public static DownloadUtils getInstance() {
        if (instance == null) {
            synchronized(DownloadUtils.class) {
                if (instance == null)
                    instance = new DownloadUtils();
            }
        }
        return instance;
    }

    public void loadGetFile(String url,
                            Map<String, String> params,
                            Map<String, String> headers,
                            final FileCallBack<ResponseBody> callBack){
        // subscribeOn starts the request on an IO thread. The first observeOn keeps saveFile
        // there, so the streamed body is written off the main thread, and the second moves only
        // the observer's callbacks to the main thread. An exception thrown by saveFile ends the
        // stream with an error that goes to FileObsever.
        downloadService.downLoadGetFile(url,params,headers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            callBack.saveFile(responseBody);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FileObsever(callBack));
    }

    public void loadPostFile(String url,
                             Map<String, String> params,
                             Map<String, String> headers,
                             final FileCallBack<ResponseBody> callBack){
        // Same threading as loadGetFile, for a form-encoded POST whose params are sent as form
        // fields.
        downloadService.downLoadPostFile(url,params,headers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            callBack.saveFile(responseBody);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FileObsever(callBack));
    }
}
