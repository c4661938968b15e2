/*
 * Lets a web page drive the native video player by posting VideoParams events on EventBus. Each
 * method builds a fresh object, sets its command code and that command's fields, then posts it;
 * the order of the setters does not matter because nothing is sent until the post. Subscribers
 * look at the code to decide which fields to read.
 */
package cn.com.cyvonex.fm.hyper.function;

import androidx.annotation.Keep;

import cn.com.cyvonex.fm.hyper.data.VideoParamType;
import cn.com.cyvonex.fm.hyper.data.VideoParams;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(forWeex = false, forWebView = true, name = "video")
public class VideoClass extends HyperModule {
    @JSMethod
    public void cancelPreloadMedias(@Param("medias") String str) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.cancelPreloadMedias);
        videoParams.setVideoUrl(str);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void pause() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videopause);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void play() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videoPlay);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void playMedia(@Param("url") String str, @Param("time") double d2) {
        VideoParams videoParams = new VideoParams();
        videoParams.setVideoUrl(str);
        videoParams.setTime(d2);
        videoParams.setCode(VideoParamType.playMedia);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void preloadMedias(@Param("medias") String str) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.preloadMedias);
        videoParams.setVideoUrl(str);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void prepareMedia(@Param("url") String str, @Param("time") double d2) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.prepareMedia);
        videoParams.setVideoUrl(str);
        videoParams.setTime(d2);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void rate(@Param("rate") float f2) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videorate);
        videoParams.setVideoRate(f2);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void reset() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.reset);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void seek(@Param("time") float f2) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videoSeek);
        videoParams.setVideoSeektime(f2);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void setUrl(@Param("url") String str) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.setVideoUrl);
        videoParams.setVideoUrl(str);
        EventBus.getDefault().post(videoParams);
    }
}
