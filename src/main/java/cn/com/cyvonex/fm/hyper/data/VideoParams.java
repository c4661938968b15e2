/*
 * Carries one media command from the web page to native player code over EventBus. The code field
 * picks the command and says which other fields the receiver should read; every other field keeps
 * its Java default of null, false or zero. Callers in this document use the no-argument
 * constructor plus setters, so a field that a command does not set stays at that default.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseJsMethodType;

public class VideoParams extends BaseJsMethodType {
    private String videoUrl;
    private String audioUrl;
    private boolean audioAutoPlay;
    /**
     * Seek position set by video.seek; the six-argument constructor also stores its time argument
     * here.
     */
    private float videoSeektime;
    private float videoRate;
    private float audioRate;
    /**
     * Command selector that subscribers dispatch on; the modules in this document always set it
     * before posting.
     */
    private VideoParamType code;
    /**
     * Position passed with playMedia and prepareMedia, kept apart from videoSeektime and held as a
     * double.
     */
    private double time;

    public float getAudioRate() {
        return audioRate;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public VideoParamType getCode() {
        return code;
    }

    public double getTime() {
        return time;
    }

    public float getVideoRate() {
        return videoRate;
    }

    public float getVideoSeektime() {
        return videoSeektime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAudioAutoPlay() {
        return audioAutoPlay;
    }

    public void setAudioAutoPlay(boolean audioAutoPlay) {
        this.audioAutoPlay = audioAutoPlay;
    }

    public void setAudioRate(float audioRate) {
        this.audioRate = audioRate;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCode(VideoParamType code) {
        this.code = code;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setVideoRate(float videoRate) {
        this.videoRate = videoRate;
    }

    public void setVideoSeektime(float videoSeektime) {
        this.videoSeektime = videoSeektime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Prints only the URLs, the autoplay flag, videoSeektime under the label time, and videoRate
     * under the label rate; code, audioRate and the double time are not printed.
     */
    @Override
    public String toString() {
        return "VideoParams{" +
                "videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", autoPlay=" + audioAutoPlay +
                ", time=" + videoSeektime +
                ", rate=" + videoRate +
                '}';
    }


    /**
     * Maps time to videoSeektime and rate to videoRate, leaving audioRate and the double time at
     * zero.
     */
    public VideoParams(String videoUrl, String audioUrl, boolean audioAutoPlay, float time, float rate, VideoParamType videoParamType) {
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.audioAutoPlay = audioAutoPlay;
        this.videoSeektime = time;
        this.videoRate = rate;
        this.code = videoParamType;
    }

    public VideoParams() {

    }
}
