/*
 * Broadcast receiver that logs Wi-Fi on/off changes and Wi-Fi connection state, and on a general
 * connectivity change passes the news on through NetworkChangeNotifier. The three action checks
 * are separate ifs, but a broadcast carries one action, so at most one branch runs.
 */
package cn.com.cyvonex.fm.hyper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.study.utils.Vklogger;

import network.NetworkChangeNotifier;

public class NetWorkChangHyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reports each received broadcast to the Sensors analytics helper before any handling.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))//监听wifi是打开还是关闭
        {
            // A missing extra defaults to 0, which is WIFI_STATE_DISABLING, so it is logged as
            // disconnecting; WIFI_STATE_UNKNOWN matches no case and logs nothing.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (state) {
                case WifiManager.WIFI_STATE_DISABLING:
                    Vklogger.e("wifiState"+"断开中");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Vklogger.e("wifiStatewifi-Enable"+"NO");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Vklogger.e("wifiStateEnable"+"连接中");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Vklogger.e("wifiStateEnable"+"TRUE");
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))//判断网络连接
        {
            // Only logs whether the Wi-Fi network is connected; a broadcast without network info
            // is skipped.
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state1 = networkInfo.getState();
                boolean isConnected = state1 == NetworkInfo.State.CONNECTED;
                Vklogger.e("wifiState"+"isConnected"+isConnected);
            }
        }
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {

            // The receiver passes the fixed value 0 for every connectivity change rather than a
            // reading of the network.
            NetworkChangeNotifier.notifyNetworkState(context,0);

        }


    }
}
