package com.cyvonex.app.net.chain;

import android.app.Application;

import cn.com.cyvonex.libs.dradetia.core.http.LongChainMarkInterceptor;

import com.cyvonex.app.net.helper.NetHelper;

/**
 * Adds the long chain's interceptor to the interceptors NetClientFactory builds its clients with.
 * LongChainMarkInterceptor passes requests on unchanged: the routing over the long link
 * (LongChainInterceptor) waits in pending.
 */
public class ChainHelper {

    public static void init(Application application) {
        NetHelper.getInstance().addInterceptor(new LongChainMarkInterceptor());
    }
}
