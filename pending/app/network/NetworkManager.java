/*
 * Builds and holds one process-wide Retrofit instance for the app's HTTP APIs. init3 must run
 * first: it sets up HTTP DNS with the host list, creates six interceptors as static singletons,
 * marks the class initialized, then builds an OkHttpClient around them and a Retrofit whose base
 * URL is the first host. addHeader, addParams and addQueries pass values to these shared
 * interceptor instances afterwards. createClient and createRetrofit are public, and every client
 * built by createClient uses those same interceptor instances and their state.
 */
package app.network;

import adapter.ErrorCallAdapterFactory;
import adapter.ResultCallAdapterFactory;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import me.zeyuan.lib.network.Tracker;
import me.zeyuan.lib.network.dns.HttpDnsServiceProvider;

import okhttp3.Authenticator;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络管理类
 */
@Deprecated
public class NetworkManager {
    /**
     * Set only by init3; addParams, addQueries and createClient throw RuntimeException while it is
     * false.
     */
    public static boolean initialized = false;
    public static interceptor.HeaderInterceptor headerInterceptor;
    public static interceptor.ParamInterceptor paramInterceptor;
    public static interceptor.QueryInterceptor queryInterceptor;
    public static interceptor.HostInterceptor hostInterceptor;
    public static interceptor.SignInterceptor signInterceptor;
    @SuppressLint("StaticFieldLeak")
    public static interceptor.TrackerInterceptor trackerInterceptor;
    /**
     * Null until init3 finishes, and getBaseUrl then returns null.
     */
    public static Retrofit retrofit;

    public static void addHeader(String key, String value) {
        headerInterceptor.addHeader(key, value);
    }

    /**
     * 设置参数
     */
    public static void addParams(Map<String, String> params) {
        if (!initialized)
            throw new RuntimeException("Must invoke init() first");
        paramInterceptor.addParams(params);
    }

    public static void addQueries(Map<String, String> params) {
        if (!initialized)
            throw new RuntimeException("Must invoke init() first");
        queryInterceptor.addQueries(params);
    }

    public static void init3(Context context, String[] hosts, Authenticator authenticator, Tracker... trackers) {
        if (context == null) {
            throw new IllegalArgumentException("context can`t be null, it will be used by Tracker");
        }
        // A null array already fails with NullPointerException on .length; an empty one is refused
        // because hosts[0] becomes the Retrofit base URL.
        if (hosts.length == 0) {
            throw new IllegalArgumentException("hosts can`t be empty, it must include one baseUrl");
        }
        // The DNS provider gets an ArrayList copy of the hosts, so later writes to the caller's
        // array do not reach that list.
        HttpDnsServiceProvider.init(context, null, new ArrayList<String>(Arrays.asList(hosts)));
        headerInterceptor = new interceptor.HeaderInterceptor();
        hostInterceptor = new interceptor.HostInterceptor(HostParser.parse(hosts));
        paramInterceptor = new interceptor.ParamInterceptor();
        queryInterceptor = new interceptor.QueryInterceptor();
        trackerInterceptor = new interceptor.TrackerInterceptor(trackers);
        signInterceptor = new interceptor.SignInterceptor();
        // Must be set before createClient below, which throws otherwise; the flag stays true even
        // if building the client or Retrofit then fails.
        initialized = true;

        // Only the first host becomes the base URL; the full list goes to the DNS provider and to
        // HostParser.
        retrofit = createRetrofit(hosts[0], createClient(authenticator));
    }

    /**
     * @param authenticator 授权
     */
    public static OkHttpClient createClient(Authenticator authenticator) {
        if (!initialized) throw new RuntimeException("Must invoke init() first");

        // Application interceptors run in the order added, once per call before OkHttp's retry and
        // redirect handling; network interceptors run afterwards on each actual network request,
        // so a redirect passes through sign, query and tracker again but not through header, host
        // and param.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 替换线程池
        builder.dispatcher(new Dispatcher(ThreadPools.getDispatcherExecutor()));
        //插入header
        builder.addInterceptor(headerInterceptor);
        //插入host
        builder.addInterceptor(hostInterceptor);
        // 插入参数
        builder.addInterceptor(paramInterceptor);
        // 插入SignInterceptor
        builder.addNetworkInterceptor(signInterceptor);
        // 插入QueryInterceptor
        builder.addNetworkInterceptor(queryInterceptor);
        // 插入TrackerInterceptor
        builder.addNetworkInterceptor(trackerInterceptor);
        // Without one, OkHttp keeps its default authenticator, which does not answer 401
        // challenges.
        if (authenticator != null)
            builder.authenticator(authenticator);
        return builder.build();
    }


    public static Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // Call adapter factories are tried in the order added and the first that accepts a return
        // type handles it, so the error and result adapters take precedence over RxJava; the
        // RxJava adapter subscribes calls on the shared IO scheduler.
        return builder
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ErrorCallAdapterFactory())
                .addCallAdapterFactory(new ResultCallAdapterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(ThreadPools.getIoScheduler()))

                .build();
    }

    public static HttpUrl getBaseUrl() {
        return retrofit == null ? null : retrofit.baseUrl();
    }
}
