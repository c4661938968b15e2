/*
 * On each received broadcast, reads the device's current network type and stores it as the "net"
 * property on the shared Statistician instance.
 */
package com.cyvonex.app.lib.evmonitor.Core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.vkradio.utils.DeviceInfoUtils;

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the receiver, context and intent to the analytics SDK's broadcast tracking before
        // the network type is read.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String netState = DeviceInfoUtils.getNetworkType(context);
        //更新网络相关属性
        Statistician.getInstance().setProperty("net", netState);
    }
}
