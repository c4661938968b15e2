/*
 * Lets a web page ask native code to report the current network state.
 */
package cn.com.cyvonex.fm.hyper.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.study.utils.ApplicationHelper;

import network.NetworkChangeNotifier;

@Keep
@Module(forWeex = false, forWebView = true, name = "netStatus")
public class NetStatus extends HyperModule {
    @JSMethod
    public void check() {
        // Uses the application context, so the call works without a web view.
        NetworkChangeNotifier.notifyNetworkState(ApplicationHelper.getmAppContext(), 1);
    }
}
