/*
 * Reads the active network from ConnectivityManager and posts a NetWorkNotifyCode event on the
 * default EventBus, passing dtime through unchanged. It posts code 2 for connected Wi-Fi, 3 for
 * connected mobile data and 0 when there is no active network. A network that exists but is not
 * connected, or that is connected over another type, posts nothing and is only logged.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.cyvonex.fm.hyper.data.NetWorkNotifyCode;

import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeNotifier {

    public static void notifyNetworkState(Context context, int dtime) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Vklogger.e("wifiState" + "CONNECTIVITY_ACTION");
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    Vklogger.e("wifiState" + "当前WiFi连接可用 ");
                    EventBus.getDefault().post(new NetWorkNotifyCode(2, dtime));
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Vklogger.e("wifiState" + "当前移动网络连接可用 ");
                    EventBus.getDefault().post(new NetWorkNotifyCode(3, dtime));
                }
                // This check only writes a log line; it has no effect on the event already posted
                // above.
                if(NetWorkUtils.hasNetWorkConection()){
                    Vklogger.e("wifiState" + "有网啦啦啦啦啦");
                }else{
                    Vklogger.e("wifiState" + "mei有网");
                }
            } else {
                Vklogger.e("wifiState" + "当前没有网络连接，请确保你已经打开网络 ");
            }
        } else {
            Vklogger.e("wifiState" + "当前没有网络连接，请确保你已经打开网络 ");
            // Code 0 is posted only here, when there is no active network at all; the
            // not-connected branch above posts no event.
            EventBus.getDefault().post(new NetWorkNotifyCode(0, dtime));
        }
    }
}
