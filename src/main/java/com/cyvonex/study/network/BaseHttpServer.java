/*
 * Builds Retrofit service proxies for the app's HTTP APIs. Each proxy is backed by an OkHttp
 * client with a Stetho network interceptor, a Gson converter and an RxJava2 call adapter. Base and
 * domain services share one cache keyed by URL, classroom services use a separate cache with
 * configurable timeouts, and record services get a new Retrofit on every call. Building happens
 * under the class lock, so concurrent first calls for one URL create a single instance; the proxy
 * itself is created after the lock is released.
 */
package com.cyvonex.study.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvonex.study.network.RetryConfig.NetWorkConfigBase;
import com.cyvonex.study.network.online_teacher.OnlineComInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseHttpServer {

    /**
     * Shared by createBaseService and createDominService: whichever of them runs first for a URL
     * fixes that URL's client and interceptors for both.
     */
    private static HashMap<String, Retrofit> mRetrofits = new HashMap<String, Retrofit>();
    /**
     * Kept apart from mRetrofits, so a classroom URL equal to a base URL still gets its own client
     * with OnlineComInterceptor and configurable timeouts.
     */
    private static HashMap<String, Retrofit> mRetrofitsClassRoom = new HashMap<String, Retrofit>();
    /**
     * Values are in milliseconds: 20 s for reads, writes reuse the same value, and connect is 10
     * s.
     */
    private static Long readTimeNormal = 20 * 1000L;
    private static Long connectTimeNormal = 10 * 1000L;
    private static Long writeTimeNormal = readTimeNormal;

    public static <T> T createBaseService(Class<T> cls) {
        // Uses the main host from HttpUrlUtil, so the service runs through the cached client built
        // with ComInterceptor.
        return createBaseService(HttpUrlUtil.INSTANCE.getRealmName(), cls);
    }


    //classRoom
    public static <T> T createClassrommService(Class<T> cls) {
        // Goes through the classroom cache, keyed by the classroom host.
        return createClassBaseService(HttpUrlUtil.INSTANCE.getClassRealmName(), cls);
    }


    public static <T> T createRecodService(Class<T> cls) {
        // Same host as createBaseService, but it uses NetWorkInterceptor and is never cached.
        return createRecordBaseService(HttpUrlUtil.INSTANCE.getRealmName(), cls);
    }


    /**
     * Builds a client for any base URL and adds the caller's application interceptors in list
     * order; a null or empty list adds none. Once a URL is cached, later calls with different
     * interceptors still get the first client.
     */
    public static <T> T createDominService(String url, List<Interceptor> interceptors, Class<T> cls) {
        synchronized (BaseHttpServer.class) {
            if (mRetrofits.get(url) == null) {
                try {
                    Gson gson = new GsonBuilder().create();

                    OkHttpClient.Builder client = new OkHttpClient
                            .Builder()
                            .addNetworkInterceptor(new StethoInterceptor())
                            .readTimeout(readTimeNormal, TimeUnit.MILLISECONDS)
                            .connectTimeout(connectTimeNormal, TimeUnit.MILLISECONDS)
                            .writeTimeout(writeTimeNormal, TimeUnit.MILLISECONDS);
                    if (interceptors != null && interceptors.size() > 0) {
                        for (Interceptor interceptor : interceptors) {
                            client.addInterceptor(interceptor);
                        }
                    }

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(url)
                            .client(client.build())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    mRetrofits.put(url, retrofit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Retrofit.create returns a new proxy on each call, but all proxies for one URL share the
        // cached client.
        return mRetrofits.get(url).create(cls);
    }


    /**
     * Called only from createRecodService; each call builds a new OkHttpClient and a new Retrofit
     * without checking any cache.
     */
    private static <T> T createRecordBaseService(String url, Class<T> cls) {
        Retrofit retrofit = null;
        synchronized (BaseHttpServer.class) {

            try {
                Gson gson = new GsonBuilder().create();

                OkHttpClient client = new OkHttpClient
                        .Builder()
                        .addNetworkInterceptor(new StethoInterceptor())
                        .addInterceptor(new NetWorkInterceptor())
                        .readTimeout(readTimeNormal, TimeUnit.MILLISECONDS)
                        .connectTimeout(connectTimeNormal, TimeUnit.MILLISECONDS)
                        .writeTimeout(writeTimeNormal, TimeUnit.MILLISECONDS)
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit.create(cls);
    }

    private static <T> T createBaseService(String url, Class<T> cls) {
        synchronized (BaseHttpServer.class) {
            // The check and the insert run under the same lock, so a URL is built at most once.
            if (mRetrofits.get(url) == null) {
                try {
                    Gson gson = new GsonBuilder().create();

                    OkHttpClient client = new OkHttpClient
                            .Builder()
                            .addNetworkInterceptor(new StethoInterceptor())
                            .addInterceptor(new ComInterceptor())
                            .readTimeout(readTimeNormal, TimeUnit.MILLISECONDS)
                            .connectTimeout(connectTimeNormal, TimeUnit.MILLISECONDS)
                            .writeTimeout(writeTimeNormal, TimeUnit.MILLISECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(url)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    mRetrofits.put(url, retrofit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mRetrofits.get(url).create(cls);
    }

    /**
     * Timeouts are read from NetWorkConfigBase at build time, so a later change to that value
     * affects only URLs that are not cached yet.
     */
    private static <T> T createClassBaseService(String url, Class<T> cls) {
        synchronized (BaseHttpServer.class) {
            if (mRetrofitsClassRoom.get(url) == null) {
                try {
                    Gson gson = new GsonBuilder().create();

                    OkHttpClient client = new OkHttpClient
                            .Builder()
                            .addNetworkInterceptor(new StethoInterceptor())
                            .addInterceptor(new OnlineComInterceptor())
                            .readTimeout(NetWorkConfigBase.getTimesOut(), TimeUnit.MILLISECONDS)
                            .connectTimeout(NetWorkConfigBase.getTimesOut(), TimeUnit.MILLISECONDS)
                            .writeTimeout(NetWorkConfigBase.getTimesOut(), TimeUnit.MILLISECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(url)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    mRetrofitsClassRoom.put(url, retrofit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mRetrofitsClassRoom.get(url).create(cls);

    }
}
