/*
 * Keeps the network-type query parameter of the parent-app client current. On each broadcast it
 * gets the cached Retrofit client from NetClientFactory, building one if none exists. It finds
 * that client's QueryInterceptor and writes the active network code under "net".
 */
package com.cyvonex.app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.net.api.NetClientFactory;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import netinterceptor.QueryInterceptor;

public class NetReceiver extends BroadcastReceiver {

    /**
     * Returns "" when there is no ConnectivityManager or no active network, and "0" for Wi-Fi.
     * Otherwise it returns the network subtype as a decimal string, e.g. subtype 13 gives "13".
     */
    private String getNetwork(Context context) {
        String connectionStatus = "";
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return connectionStatus;
        }
        NetworkInfo activeInfo = conn.getActiveNetworkInfo();
        if (activeInfo == null) {
            return connectionStatus;
        }
        if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            connectionStatus = "0";
        } else {
            connectionStatus = String.valueOf(activeInfo.getSubtype());
        }
        return connectionStatus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // 遍历拦截器，更新查询参数中的网络类型
        for (Interceptor interceptor : ((OkHttpClient) NetClientFactory.getClient().callFactory()).interceptors()) {
            if (interceptor instanceof QueryInterceptor) {
                Map<String, String> queryParams = ((QueryInterceptor) interceptor).getQueryParams();
                queryParams.put("net", getNetwork(context));
            }
        }
    }
}
