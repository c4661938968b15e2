package com.cyvonex.app.net.chain;

import android.app.Application;

import cn.com.cyvonex.libs.dradetia.core.http.LongChainMarkInterceptor;

import com.cyvonex.app.net.helper.NetHelper;

/**
 * Puts the parent app's requests on the long-chain path: the long chain's interceptor goes into
 * the interceptors NetClientFactory builds its clients with.
 */
public class ChainHelper {

    public static void init(Application application) {
        NetHelper.getInstance().addInterceptor(new LongChainMarkInterceptor());
    }
}
