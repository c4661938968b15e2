/*
 * Lets a web page end the native loading state by posting a LoadingStopEvent on EventBus.
 */
package cn.com.cyvonex.fm.hyper.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;

import org.greenrobot.eventbus.EventBus;

import event.LoadingStopEvent;

@Keep
@Module(forWeex = false, forWebView = true, name = "loading")
public class Loading extends HyperModule {
    @JSMethod
    public void stop() {
        EventBus.getDefault().post(new LoadingStopEvent("", 0));
    }
}
