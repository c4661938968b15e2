/*
 * Names of video and media playback commands; each constant keeps its exact mixed case.
 */
package cn.com.cyvonex.fm.hyper.data;

public enum VideoParamType {
    setVideoUrl, videoPlay, videopause, videoSeek, videorate,
    setaudioUrl, audioCancel, audioRate,
    playMedia,prepareMedia,preloadMedias,cancelPreloadMedias,reset
}
