/*
 * Lets a web page control audio playback by posting VideoParams events with audio command codes.
 * Each call builds a fresh object, sets only the fields for its command and posts it; the player
 * that subscribes carries out the command. Nothing is returned to the page.
 */
package cn.com.cyvonex.fm.hyper.function;

import androidx.annotation.Keep;

import cn.com.cyvonex.fm.hyper.data.VideoParamType;
import cn.com.cyvonex.fm.hyper.data.VideoParams;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.utils.Vklogger;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(forWeex = false, forWebView = true, name = "audio")
public class AudioClass extends HyperModule {
    /**
     * Posts only the cancel code; every other field stays at its default.
     */
    @JSMethod
    public void cancel() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioCancel);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void rate(@Param("rate") float f2) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioRate);
        videoParams.setAudioRate(f2);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void setUrl(@Param("url") String str, @Param("autoPlay") boolean z) {
        Vklogger.e("event事件设置音频url***布尔:" + z);
        VideoParams videoParams = new VideoParams();
        if (str != null) {
            Vklogger.e(str);
        }
        videoParams.setCode(VideoParamType.setaudioUrl);
        videoParams.setAudioAutoPlay(z);
        videoParams.setAudioUrl(str);
        EventBus.getDefault().post(videoParams);
    }
}
