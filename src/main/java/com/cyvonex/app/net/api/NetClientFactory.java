/*
 * Builds Retrofit clients over OkHttp for the parent-app API and the UC API host. Each build
 * snapshots the current state: the host list, NetHelper's common headers and interceptor lists,
 * and the identity query params. Later changes to any of these reach requests only after a
 * rebuild. The parent-app client is cached until reset() clears it, while a UC client is built
 * afresh on every request. All public methods synchronize on the class, so a reset cannot
 * interleave with the lazy build.
 */
package com.cyvonex.app.net.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.config.ApiOtherConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.net.helper.NymphDataTracker;
import com.cyvonex.app.net.helper.SensorDataTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.zeyuan.lib.network.ResponseWrapper;
import me.zeyuan.lib.network.Tracker;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

import environment.EnvConfig;

import calladapter.ErrorCallAdapterFactory;
import calladapter.ResultCallAdapterFactory;

import netinterceptor.HeaderInterceptor;
import netinterceptor.HostInterceptor;
import netinterceptor.ParamInterceptor;
import netinterceptor.QueryInterceptor;
import netinterceptor.TrackerInterceptor;

public class NetClientFactory {
    /**
     * Passed as the connect timeout to buildOkClient and also used as the fixed read and write
     * timeout.
     */
    private static final long REQUEST_TIMEOUT_MILLISECONDS = 10_000;
    /**
     * Lazily built parent-app client; null until first requested and again after reset().
     */
    private static Retrofit parentClient;

    public static synchronized Retrofit getClient() {
        return getClient(NetClientType.PARENT_APP);
    }


    /**
     * The next getClient() rebuilds with the current headers, interceptors and APIConfig hosts.
     */
    public static synchronized void reset() {
        parentClient = null;
    }


    /**
     * PARENT_APP returns the cached client, building it on first use; PARENT_APP_UC_API builds a
     * new client on every call.
     */
    public static synchronized Retrofit getClient(NetClientType type) {

        switch (type) {
            case PARENT_APP:
                if (null == parentClient) {
                    parentClient = buildParentAppRetrofit(type);
                }
                return parentClient;

            case PARENT_APP_UC_API:
                return buildParentAppRetrofit_UCHOST(type);
            default:
                return buildOtherRetrofit();

        }
    }


    /**
     * Chooses the base URL: the parent-app host for PARENT_APP, and for the UC type the same
     * environment switch as buildParentAppRetrofit_UCHOST. Every branch uses ParentResponseWrapper
     * and the default Gson.
     */
    private static Retrofit buildClient(NetClientType type, OkHttpClient okHttpClient) {
        switch (type) {
            case PARENT_APP:
                return buildRetrofitClient(APIConfig.sParentAppHost, okHttpClient, ParentResponseWrapper.class, null);

            case PARENT_APP_UC_API:
                String host = "";
                // Env name "stage" picks the stage host, an empty name the pre host, and any other
                // name the online host.
                if (TextUtils.equals(EnvConfig.getInstance(null).getEnvName(), "stage")) {
                    host = ApiOtherConfig.APIHOST_STAGE;
                } else if (TextUtils.equals(EnvConfig.getInstance(null).getEnvName(), "")) {
                    host = ApiOtherConfig.APIHOST_PRE;
                } else {
                    host = ApiOtherConfig.APIHOST_ONLINE;
                }
                return buildRetrofitClient(host, okHttpClient, ParentResponseWrapper.class, null);

            default:
                return buildRetrofitClient(APIConfig.sParentAppHost, okHttpClient, ParentResponseWrapper.class, null);

        }


    }

    /**
     * Passes the primary host and then the backup host to HostInterceptor. The first entry matches
     * the base URL that buildClient uses for PARENT_APP.
     */
    private static Retrofit buildParentAppRetrofit(NetClientType type) {

        ArrayList<String> list = new ArrayList<String>();
        list.add(APIConfig.sParentAppHost);
        list.add(APIConfig.sParentAppBackHost);
        return getRetrofit(list, type);
    }

    private static Retrofit buildParentAppRetrofit_UCHOST(NetClientType type) {

        ArrayList<String> list = new ArrayList<String>();
        if (TextUtils.equals(EnvConfig.getInstance(null).getEnvName(), "stage")) {
            list.add(ApiOtherConfig.APIHOST_STAGE);
        } else if (TextUtils.equals(EnvConfig.getInstance(null).getEnvName(), "")) {
            list.add(ApiOtherConfig.APIHOST_PRE);
        } else {
            list.add(ApiOtherConfig.APIHOST_ONLINE);
        }
        return getRetrofit(list, type);
    }

    /**
     * Assembles the interceptors for one client. Common headers are copied into a new map,
     * skipping null entries and empty keys or values; an Authorization header with an empty token
     * is therefore left out. Identity values seed a fresh QueryInterceptor, whose query params
     * NetReceiver later updates with the network type.
     */
    private static Retrofit getRetrofit(ArrayList<String> list, NetClientType type) {
        String[] strings = list.toArray(new String[0]);
        HostInterceptor hostInterceptor = new HostInterceptor(strings);
        ParamInterceptor paramInterceptor = new ParamInterceptor();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, String> header : NetHelper.getInstance().getCommonHeaders().entrySet()) {
            if (header == null) {
                continue;
            }
            String key = header.getKey();
            String value = header.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            headers.put(key, value);
        }
        paramInterceptor.setParams(headers);
        QueryInterceptor queryInterceptor = new QueryInterceptor();
        queryInterceptor.setQueryParams(IdentityManager.getInstance().getIdentityParams());
        Tracker[] trackers = new Tracker[]{new NymphDataTracker(), new SensorDataTracker()};
        TrackerInterceptor trackerInterceptor = new TrackerInterceptor(trackers);
        List<Interceptor> interceptorList = NetHelper.getInstance().getInterceptorList();
        List<Interceptor> networkInterceptors = NetHelper.getInstance().getNetworkInterceptorList();
        // No HeaderInterceptor or Authenticator is passed; the common headers are given to the
        // ParamInterceptor instead.
        OkHttpClient okHttpClient = buildOkClient(null, hostInterceptor, paramInterceptor, queryInterceptor, interceptorList, networkInterceptors, trackerInterceptor, null, REQUEST_TIMEOUT_MILLISECONDS);
        return buildClient(type, okHttpClient);
    }


    private static Retrofit buildOtherRetrofit() {
        return null;

    }

    /**
     * 创建okclient
     */
    private static OkHttpClient buildOkClient(@Nullable HeaderInterceptor headerInterceptor,
                                              @Nullable HostInterceptor hostInterceptor,
                                              @Nullable ParamInterceptor paramInterceptor,
                                              @Nullable QueryInterceptor queryInterceptor,
                                              @Nullable List<Interceptor> applicationInterceptorList,
                                              @Nullable List<Interceptor> networkInterceptorList,
                                              @Nullable TrackerInterceptor trackerInterceptor,
                                              @Nullable Authenticator authenticator,
                                              long connectTimeoutMills) {
        // Null arguments and null list entries are skipped. Application interceptors run in the
        // order added: host, param, query, the shared list, then tracker, so the tracker is the
        // innermost application interceptor. Network interceptors are added separately and run
        // once a connection exists.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (null != headerInterceptor) {
            builder.addInterceptor(headerInterceptor);
        }
        if (null != hostInterceptor) {
            builder.addInterceptor(hostInterceptor);
        }
        if (null != paramInterceptor) {
            builder.addInterceptor(paramInterceptor);
        }
        if (null != queryInterceptor) {
            builder.addInterceptor(queryInterceptor);
        }
        if (null != applicationInterceptorList) {
            for (Interceptor interceptor : applicationInterceptorList) {
                if (interceptor == null) {
                    continue;
                }
                builder.addInterceptor(interceptor);
            }
        }
        if (null != trackerInterceptor) {
            builder.addInterceptor(trackerInterceptor);
        }
        if (null != networkInterceptorList) {
            for (Interceptor interceptor : networkInterceptorList) {
                if (interceptor == null) {
                    continue;
                }
                builder.addNetworkInterceptor(interceptor);
            }

        }
        if (null != authenticator) {
            builder.authenticator(authenticator);
        }
        // Only the connect timeout comes from the argument; read and write always use
        // REQUEST_TIMEOUT_MILLISECONDS, 10 s.
        builder.connectTimeout(connectTimeoutMills, TimeUnit.MILLISECONDS);
        builder.readTimeout(REQUEST_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(REQUEST_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * 创建retrofit
     */
    private static Retrofit buildRetrofitClient(String endpoint,
                                                OkHttpClient okHttpClient,
                                                Class<? extends ResponseWrapper> wrapper,
                                                Gson gson) {

        // Retrofit tries call adapter factories in the order added. The error adapter gets first
        // chance, then the result adapter with the given wrapper, and RxJava last, which
        // subscribes calls on the io scheduler. A null gson means a default Gson converter.
        return new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(okHttpClient)
                .addConverterFactory(gson == null ? GsonConverterFactory.create() : GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new ErrorCallAdapterFactory())
                .addCallAdapterFactory(wrapper == null ? new ResultCallAdapterFactory() : new ResultCallAdapterFactory(wrapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /**
     * Selects which host and which caching rule getClient applies.
     */
    public enum NetClientType {
        PARENT_APP,
        PARENT_APP_UC_API,
    }

}
