/*
 * Accepts a Base64 image string from a web page and posts it on EventBus as an ImageSaveEvent for
 * native code to save. Saving happens in the subscriber, not here.
 */
package cn.com.cyvonex.fm.hyper.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import app.widget.PlayerStateTracker;

import org.greenrobot.eventbus.EventBus;

import event.ImageSaveEvent;

@Keep
@Module(forWeex = false, forWebView = true, name = "image")
public class Image extends HyperModule {

    private static final String TAG = "ImageTest";

    @JSMethod
    public void save(@Param("imageStr") String str) {
        // Base64 data arriving via the URL bridge has its '+' turned into spaces
        String replaceStr = str.replaceAll(" ", "+");
        EventBus.getDefault().post(new ImageSaveEvent(replaceStr));
        // Logs the length and text of the string as received, before spaces were replaced.
        PlayerStateTracker.logPlayerWarning(TAG, "收到数据:" + str.length() + "   data:" + str);
    }
}
