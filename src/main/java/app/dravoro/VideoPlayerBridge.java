/*
 * Bridges an H5 page and a native player. Commands from the page arrive as VideoParams in
 * dispatchCommand and are forwarded to the current IClassControl, which starts as an
 * EmptyClassControl until canControl supplies another. Player callbacks travel the other way and
 * are passed to JS methods in the "video" or "audio" namespace through the host view's hybrid
 * view. Both directions write a state text to stateMsg and send it, with network availability, to
 * the tracker through reportState. Before handing commands on, several of them set the video
 * wrapper's type and pass this bridge to it as the callback.
 */
package app.dravoro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import cn.com.cyvonex.fm.hyper.data.VideoParams;
import cn.com.cyvonex.fm.hyper.view.ComWebActivityView;
import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.h5media.protocol.IClassControl;

import com.alibaba.fastjson.JSON;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;
import java.util.List;

import app.widget.PlayerStateTracker;

import tracking.SensorsTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import event.DialogEvent;
import s.MediaItem;
import s.VideoSize;

import player.PlayerHost;

import v0.BaseClassCallback;

import control.EmptyClassControl;

import audio.player.MultiPlayerController;

import app.hybrid.CallStateUtils;

/**
 * 原生播放器回调给 H5
 */
public class VideoPlayerBridge extends BaseClassCallback {

    /**
     * Target of every command; the EmptyClassControl default gives calls made before canControl an
     * object to land on, and each canControl call replaces it.
     */
    public IClassControl control;
    /**
     * Host view that supplies the video wrapper, the dialog and progress helpers, and the hybrid
     * view used for every JS call.
     */
    public ComWebActivityView webView;
    public PlayerHost callback;
    /**
     * Cast to Activity in pxToDp and dismissWifiDialog, so it must be an Activity when those run.
     */
    public Context context;
    /**
     * Last state text, shared by dispatchCommand and updateVideoStatus; a path that sets nothing
     * new sends the previous text in its report.
     */
    public String stateMsg = "";

    /**
     * Only control keeps a default; the other three nulls are overwritten at once by the
     * arguments.
     */
    public VideoPlayerBridge(ComWebActivityView activityView, PlayerHost videoHost, Context mContext) {
        this.control = new EmptyClassControl();
        this.webView = null;
        this.callback = null;
        this.context = null;

        this.webView = activityView;
        this.callback = videoHost;
        this.context = mContext;
    }

    /**
     * Returns this bridge, which setType receives as the callback so the player can report back
     * here.
     */
    public IClassCallback getClassCallback() {
        return this;
    }

    /**
     * @method dispatchCommand
     * @brief 接受 H5 传过来的数据
     * @param[in] params 调用参数
     */
    public void dispatchCommand(VideoParams params) {
        // Null params skip both the command and the state report.
        if (params == null) {
            return;
        }

        // Exceptions from any command are caught so that the report below still runs.
        try {
            String sec_audio;
            String[] arrs;
            switch (params.getCode()) {
                case setVideoUrl: //设置播放Url
                    // The wrapper is made visible and set to type 0 before the URL is handed over;
                    // an empty decoded URL reaches no player, but stateMsg records it either way.
                    webView.getFragment_wrapper_video().setVisibility(View.VISIBLE);
                    webView.getFragment_wrapper_video().setType(0, this.getClassCallback(), null);
                    String decryptVideoUrl = CallStateUtils.decodeRepeatedly(params.getVideoUrl());
                    Vklogger.e("解码视频" + decryptVideoUrl);
                    if (!TextUtils.isEmpty(decryptVideoUrl)) {
                        control.setUrl(decryptVideoUrl);
                    }
                    stateMsg = "设置播放url：" + decryptVideoUrl;
                    break;
                case videoPlay: //播放视频源
                    Vklogger.e("JS开始播放");
                    stateMsg = "JS开始播放";
                    control.play();
                    break;
                case videopause: //暂停视频
                    Vklogger.e("JS暂停播放");
                    stateMsg = "JS暂停播放";
                    control.pause();
                    break;
                case videoSeek: //调整当前播放视频的位置
                    // The page sends seconds and the value is scaled by 1000, e.g. 12.5 becomes
                    // 12500.0.
                    control.seek(params.getVideoSeektime() * 1000.0F);
                    Vklogger.e("seek" + params.getVideoSeektime());
                    stateMsg = "videoSeek";
                    break;
                case videorate: //调整视频播放速率
                    Vklogger.e("JS调整速率" + params.getVideoRate());
                    stateMsg = "JS调整速率" + params.getVideoRate();
                    control.rate(params.getVideoRate());
                    break;
                case setaudioUrl: //设置音频播放的url
                    // The multi player plays audio too, so it is kept; otherwise the HD player
                    // is set up.
                    if (!(control instanceof MultiPlayerController)) {
                        webView.getFragment_wrapper_video().setType(0, this.getClassCallback(), null);
                    }
                    // The autoplay flag travels with the decoded URL; an empty result leaves the
                    // player untouched.
                    sec_audio = CallStateUtils.decodeRepeatedly(params.getAudioUrl());
                    Vklogger.e("解码音频:是否自动播放" + params.isAudioAutoPlay() + "url:" + sec_audio);
                    if (!TextUtils.isEmpty(sec_audio)) {
                        control.audioSetUrl(sec_audio, params.isAudioAutoPlay());
                    }
                    stateMsg = "设置音频url" + sec_audio;
                    break;
                case audioCancel: //取消当前设置播放的音频
                    Vklogger.e("JS取消音频播放");
                    stateMsg = "JS取消音频播放";
                    control.audioCancel();
                    break;
                case audioRate: //设置播放速度
                    Vklogger.e("JS设置倍速");
                    stateMsg = "JS设置倍速";
                    control.audioRate(params.getAudioRate());
                    break;
                case playMedia: //开始播放媒体资源
                    stateMsg = "开始播放媒体资源-playMedia" + params.getVideoUrl() + "   " + params.getTime();
                    Vklogger.e(stateMsg);
                    // Type 3 is set first; the start time is scaled to milliseconds and truncated
                    // by the cast, e.g. 1.2345 gives 1234.5 and then 1234.
                    webView.getFragment_wrapper_video().setType(3, this.getClassCallback(), null);
                    control.playMedia(params.getVideoUrl(), (long) (params.getTime() * 1000.0));
                    break;
                case prepareMedia: //准备媒体资源
                    stateMsg = "准备媒体资源-prepareMedia" + params.getVideoUrl() + "  " + params.getTime();
                    Vklogger.e(stateMsg);
                    // Same type and time conversion as playMedia, but the player only prepares the
                    // media.
                    webView.getFragment_wrapper_video().setType(3, this.getClassCallback(), null);
                    control.prepareMedia(params.getVideoUrl(), (long) (params.getTime() * 1000.0));
                    break;
                case preloadMedias: //预加载媒体资源
                    if (params.getVideoUrl() != null) {
                        webView.getFragment_wrapper_video().setVisibility(View.VISIBLE);
                        webView.getFragment_wrapper_video().setType(3, this.getClassCallback(), null);
                        // Here videoUrl holds a JSON array of MediaItem objects, and only each
                        // item's url is passed to the player.
                        List<MediaItem> mediaItems = JSON.parseArray(params.getVideoUrl(), MediaItem.class);
                        Vklogger.e("预加载媒体资源-preloadMedias  " + params.getVideoUrl());
                        stateMsg = "预加载媒体资源-preloadMedias" + params.getVideoUrl();
                        // A null or empty list sends nothing to the player, though by then the
                        // wrapper has already been shown and set to type 3.
                        if (mediaItems != null && mediaItems.size() > 0) {
                            arrs = new String[mediaItems.size()];
                            for (int i = 0; i < mediaItems.size(); i++) {
                                arrs[i] = mediaItems.get(i).getUrl();
                            }
                            control.preloadMedias(arrs);
                        }
                    }
                    break;
                case cancelPreloadMedias: //取消预加载媒体资源
                    if (params.getVideoUrl() != null) {
                        // Same JSON array format as preloadMedias, but the wrapper view is left
                        // unchanged.
                        List<MediaItem> mediaItemss = JSON.parseArray(params.getVideoUrl(), MediaItem.class);
                        stateMsg = "取消预加载媒体资源-cancelPreloadMedias" + params.getVideoUrl();
                        Vklogger.e(stateMsg);
                        if (mediaItemss != null && mediaItemss.size() > 0) {
                            arrs = new String[mediaItemss.size()];
                            for (int j = 0; j < mediaItemss.size(); j++) {
                                arrs[j] = mediaItemss.get(j).getUrl();
                            }
                            control.cancelPreloadMedias(arrs);
                        }

                    }
                    break;
                case reset: //重置媒体资源
                    // stateMsg is not updated here, so the report below repeats the previous
                    // message.
                    webView.getFragment_wrapper_video().setType(3, this.getClassCallback(), null);
                    control.reset();
                    Vklogger.e("媒体资源reset");
                    break;
            }
        } catch (Exception e) {
        }
        // Runs after every non-null command, including unknown codes and ones that threw, and
        // pairs stateMsg with the current connection state.
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("state_msg", stateMsg);
        hashMap.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
        reportState("study_center_webview_vediorecode", "webview内播放器状态记录", hashMap);
    }

    public final void reportState(String createElementId, String flag, HashMap<String, String> hashMap) {
        try {
            // Tracker exceptions are printed and dropped, so they never reach the callback or
            // command that is reporting.
            SensorsTracker.trackPageTriggerWithProps(createElementId, flag, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void canControl(IClassControl classControl) {
        // Later dispatchCommand calls go to this control instead of the previous one.
        this.control = classControl;
    }

    public float pxToDp(float px) {
        // Reads density from the Activity's default display; adding 0.5 before the int cast rounds
        // to the nearest whole dp, e.g. 301 px at density 2.0 gives 150.5 + 0.5 = 151.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (int) (px / dm.density + 0.5f);
    }

    @Override
    public void dismissWifiDialog(boolean first) {
        // Event code 1 marks the mobile-data dialog as dismissed; on the first dismissal the host
        // restores its foreground and runs showdialog, loadwy(true) and useDismissEmpty in that
        // order, and otherwise the Activity finishes.
        EventBus.getDefault().post(new DialogEvent("取消4g弹框", 1));
        if (first) {
            webView.getView_hy_bg_foreground().setVisibility(View.VISIBLE);
            webView.showdialog();
            webView.loadwy(true);
            webView.useDismissEmpty();
        } else {
            ((Activity) context).finish();
        }
    }

    @Override
    public void mediaReady(String url) {
        try {
            Vklogger.e("媒体资源mediaReady");
            // The JS reply is ignored; if a JSONException occurs it is only logged, and the report
            // below is skipped.
            webView.getHyperView().invokeJsMethod("video", "mediaReady", new JSONObject().put("url", url), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject o) {
                }
            });
            HashMap hashMap = new HashMap<String, String>();
            hashMap.put("state_msg", "  url:" + url);
            hashMap.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
            reportState("study_center_webview_vediorecode", "webview内播放器状态记录-mediaReady", hashMap);
        } catch (JSONException e) {
            Vklogger.e(e.toString());
        }
    }

    @Override
    public void showWifiDialog(Dialog mMobileDialog) {
        // The dialog is handed to the host first, then event code 2 is posted and the progress
        // indicator is hidden.
        webView.setMobileDialog(mMobileDialog);
        EventBus.getDefault().post(new DialogEvent("显示4g弹框", 2));
        webView.hideProgress();
    }

    @Override
    public void updateAudioStatus(int status) {
        try {
            // This object only feeds the log; the JS call builds its own {"status": n} object.
            JSONObject decryptVideoUrl = new JSONObject("{\"status\":" + status + "}");
            Vklogger.e("音频状态吗" + decryptVideoUrl.toString());
            webView.getHyperView().invokeJsMethod("audio", "updateAudioStatus", new JSONObject("{\"status\":" + status + "}"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject o) {
                }
            });
            HashMap hashMap = new HashMap<String, String>();
            hashMap.put("state_msg", "status:" + status);
            hashMap.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
            reportState("study_center_webview_vediorecode", "webview内播放器状态记录-updateAudioStatus", hashMap);
        } catch (JSONException e) {
        }

    }

    /**
     * Audio time updates reach neither JS nor the tracker.
     */
    @Override
    public void updateAudioTime(float time) {

    }

    @Override
    public void updateMediaStatus(int status, String url) {
        try {
            Vklogger.e("媒体资源updateMediaStatus" + status);
            // Status and URL go to JS together; if JSON building fails, the report below is
            // skipped.
            webView.getHyperView().invokeJsMethod("video", "updateMediaStatus", new JSONObject().put("status", status).put("url", url), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject o) {
                }
            });
            HashMap hashMap = new HashMap<String, String>();
            hashMap.put("state_msg", "status:" + status + "  url:" + url);
            hashMap.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
            reportState("study_center_webview_vediorecode", "webview内播放器状态记录-updateMediaStatus", hashMap);
        } catch (JSONException e) {
        }
    }

    @Override
    public void updateMediaTime(double time, double duration, String url) {
        try {
            // Player times are divided by 1000 before reaching JS, e.g. 90500 and 300000 become
            // 90.5 and 300.0; this callback sends no report.
            webView.getHyperView().invokeJsMethod("video", "updateMediaTime", new JSONObject().put("time", time / 1000).put("duration", duration / 1000).put("url", url), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject o) {
                }
            });
        } catch (JSONException e) {

        }
    }

    @Override
    public void updateTime(float time) {
        try {
            // Like updateMediaTime but with time only, tagged as type video, e.g. 1500 becomes
            // 1.5.
            webView.getHyperView().invokeJsMethod("video", "updateTime", new JSONObject().put("time", time / 1000).put("type", "video"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject o) {
                }
            });
        } catch (JSONException e) {
        }
    }

    @Override
    public void updateVideoStatus(int status) {
        // Codes 1 to 6 and -1 each get their own state text; any other code, such as 0 or 7, keeps
        // the previous stateMsg for the report.
        switch (status) {
            case 1:
                Vklogger.e("ClassStatus.Ready");
                stateMsg = "原生播放器-视频View初始化完成";
                break;
            case 2:
                Vklogger.e("ClassStatus.Loading");
                stateMsg = "原生播放器-视频开始缓冲";
                break;
            case 3:
                Vklogger.e("ClassStatus.Playing");
                stateMsg = "原生播放器-视频播放中";
                break;
            case 4:
                Vklogger.e("ClassStatus.Paused");
                stateMsg = "原生播放器-播放暂停了";
                break;
            case 5:
                Vklogger.e("ClassStatus.Finished");
                stateMsg = "原生播放器-播放完成";
                break;
            case 6:
                Vklogger.e("ClassStatus.Error");
                stateMsg = "原生播放器-播放出错";
                break;
            case -1:
                Vklogger.e("ClassStatus.UnKnow");
                stateMsg = "原生播放器-未知状态";
                break;
            default:
                Vklogger.e("ClassStatus.default");
                break;
        }
        try {
            // JS receives the raw code whether or not the switch recognised it.
            webView.getHyperView().invokeJsMethod("video", "updateVideoStatus", new JSONObject("{\"status\":" + status + "}"), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject o) {

                }
            });
        } catch (JSONException e) {
        }
        // The report runs even when the JS call failed, since that exception is caught above.
        Vklogger.e("原生视频状态：" + stateMsg + "  " + status);
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("state_msg", stateMsg);
        hashMap.put("net_state", "" + NetWorkUtils.hasNetWorkConection());
        reportState("study_center_webview_vediorecode", "webview内播放器状态记录", hashMap);

    }

    @Override
    public void videoInfo(float width, float height) {
        // Width and height are converted to dp for both the log and the JS payload, e.g. 1920 x
        // 1080 px at density 3.0 becomes 640 x 360.
        PlayerStateTracker.logPlayerWarning("EmptyPlayer", "width:" + pxToDp(width) + "   height:" + pxToDp(height));
        try {
            // The VideoSize is serialized with fastjson and reparsed into an org.json object, the
            // type invokeJsMethod takes.
            webView.getHyperView().invokeJsMethod("video", "videoInfo", new JSONObject(JSON.toJSONString(new VideoSize(pxToDp(width), pxToDp(height)))), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject o) {
                }
            });
        } catch (JSONException e) {
        }
    }
}
