/*
 * Mutable record of one media item tying its id, type, url and BaseConfig to native playback
 * figures and to the view objects that show it: an EmptyPlayer, a SimpleDraweeView, a GlVideoView
 * with its wrapper, plus a VideoInfo. Nothing here creates or releases those views; callers assign
 * and clear the public fields. toString prints the data fields and videoInfo but none of the
 * player or view references.
 */
package cn.com.cyvonex.h5media.bean;

import android.view.View;

import androidx.annotation.NonNull;

import cn.com.cyvonex.h5media.player.EmptyPlayer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.sdk.yuvplayer.views.GlVideoView;

public class Media {
    public int mid      = -1;
    public int type     = -1;  // 媒体类型
    public BaseConfig config;
    public String url;
    /**
     * time is float and starts at -1, while nativeCurrent is a separate double with no
     * initialiser, starting at 0.
     */
    public float time   = -1;       // 当前播放时间
    public double nativeBuffer;      // 缓冲
    public double nativeCurrent;     // 当前播放时间
    public int nativeStatus;         // 播放状态
    public double nativeDuration;    // 总时长
    /**
     * Neither this field nor the next is set by the constructor or any setter here, so they keep 0
     * and false until assigned directly.
     */
    public float nativeMediaReadyTime;
    public boolean nativeIsNeedPlaying;
    public EmptyPlayer player;
    public SimpleDraweeView skImg;
    public GlVideoView glPlayer;
    public View glPlayerWrapper;
    public VideoInfo videoInfo;

    public Media() {
    }

    /**
     * Takes the native figures as long and widens them into the double fields, e.g. nativeCurrent
     * 1500 becomes 1500.0; videoInfo, the view fields and the two ready/playing fields keep their
     * defaults.
     */
    public Media(int mid, int type, String url, float time, BaseConfig config, EmptyPlayer player, long nativeBuffer, long nativeCurrent, int nativeStatus, long nativeDuration) {
        this.mid = mid;
        this.type = type;
        this.url = url;
        this.time = time;
        this.config = config;
        this.player = player;
        this.nativeBuffer = nativeBuffer;
        this.nativeCurrent = nativeCurrent;
        this.nativeStatus = nativeStatus;
        this.nativeDuration = nativeDuration;
    }

    public BaseConfig getConfig() {
        return config;
    }

    public int getMid() {
        return mid;
    }

    public double getNativeBuffer() {
        return nativeBuffer;
    }

    public double getNativeCurrent() {
        return nativeCurrent;
    }

    public double getNativeDuration() {
        return nativeDuration;
    }

    public int getNativeStatus() {
        return nativeStatus;
    }

    public EmptyPlayer getPlayer() {
        return player;
    }

    public float getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setConfig(BaseConfig config) {
        this.config = config;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * Setters take long while the fields are double, so fractional values can be stored only by
     * writing the fields directly.
     */
    public void setNativeBuffer(long nativeBuffer) {
        this.nativeBuffer = nativeBuffer;
    }

    public void setNativeCurrent(long nativeCurrent) {
        this.nativeCurrent = nativeCurrent;
    }

    public void setNativeDuration(long nativeDuration) {
        this.nativeDuration = nativeDuration;
    }

    public void setNativeStatus(int nativeStatus) {
        this.nativeStatus = nativeStatus;
    }

    public void setPlayer(EmptyPlayer player) {
        this.player = player;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @NonNull
    @Override
    public String toString() {
        return "Media{" +
                "mid=" + mid +
                ", type=" + type +
                ", config=" + config +
                ", url=" + url +
                ", time=" + time +
                ", nativeBuffer=" + nativeBuffer +
                ", nativeCurrent=" + nativeCurrent +
                ", nativeStatus=" + nativeStatus +
                ", nativeDuration=" + nativeDuration +
                ", videoInfo=" + videoInfo +
                '}';
    }

    /**
     * mid and streamId start at the same defaults as in BaseConfig, -1 and DEFAULT_STREAM_ID.
     */
    public static class VideoInfo {
        public int mid = -1;
        public String streamId = "DEFAULT_STREAM_ID";

        @NonNull
        @Override
        public String toString() {
            return "VideoInfo{" +
                    "mid=" + mid +
                    ", streamId=" + streamId +
                    '}';
        }
    }
}
