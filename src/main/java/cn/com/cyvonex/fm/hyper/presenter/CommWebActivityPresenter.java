/*
 * Presenter for a web-page activity that routes commands from page scripts to native handlers and
 * reports network changes back into the page. dispatchJsMethod sends each command by its runtime
 * type: audio-record commands go to a RecordEventHandler, network notices to handleNetWorkNotify,
 * and video commands to a VideoPlayerBridge. Both handlers are built lazily on first use, then
 * reused, and share the view and the single PlayerHost made in the constructor. getClassCallback
 * and dispatchJsMethod share one VideoPlayerBridge field, so whichever runs first creates it. As a
 * lifecycle observer it hides the view's bottom bar on each ON_START.
 */
package cn.com.cyvonex.fm.hyper.presenter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;
import cn.com.cyvonex.fm.hyper.base.BaseJsMethodType;
import cn.com.cyvonex.fm.hyper.data.NetWorkNotifyCode;
import cn.com.cyvonex.fm.hyper.data.VideoParams;
import cn.com.cyvonex.fm.hyper.view.ComWebActivityView;
import cn.com.cyvonex.h5media.protocol.IClassCallback;

import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import tracking.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import player.PlayerHost;

import app.dravoro.RecordEventHandler;
import app.dravoro.VideoPlayerBridge;
import app.dravoro.WebRecordHandler;

public class CommWebActivityPresenter implements LifecycleObserver {

    /**
     * Created once in the constructor and passed to each handler this presenter builds, so they
     * all work on the same instance.
     */
    public PlayerHost dataHelper = null;
    public ComWebActivityView view = null;
    public Context context = null;

    /**
     * Each handler stays null until the first command of its kind arrives.
     */
    public RecordEventHandler audioRecordHandler = null;
    public WebRecordHandler actionHandler = null;
    public VideoPlayerBridge videoClassHandler = null;

    public CommWebActivityPresenter(ComWebActivityView view, Context context)
    {
        this.dataHelper = new PlayerHost();
        this.view = view;
        this.context = context;
    }

    /**
     * 上报事件日志
     */
    private void sendEvent(String eventName, String eventDesc, HashMap<String, String> logParams) {
        try {
            SensorsTracker.trackPageTriggerWithProps(eventName, eventDesc, logParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the video bridge if no command has done so yet, so later VideoParams commands reach
     * the same instance whose callback is handed out here.
     */
    public IClassCallback getClassCallback(){
        if (videoClassHandler == null) {
            videoClassHandler = new VideoPlayerBridge(view, dataHelper, context);
        }
        return videoClassHandler.getClassCallback();
    }

    /**
     * The returned handler is bound to the given url and logs a heartbeat failure with that url,
     * current network availability and the error text; a null error is logged with an empty
     * message.
     */
    public Consumer<Throwable> createHeartbeatErrorConsumer(final String url) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                HashMap<String, String> logMap = new HashMap<>();
                logMap.put("url", url);
                logMap.put("source", "finish_listener");
                logMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                logMap.put("msg", e != null ? e.toString() : "");
                sendEvent("study_center_webview_heartbeat", "web页心跳异常情况_dispose", logMap);
            }
        };
    }

    /**
     * A null type is ignored. The three checks are separate ifs, so a type that is an instance of
     * more than one of these types is passed to each matching handler in turn.
     */
    public void dispatchJsMethod(BaseJsMethodType methodType) {
        if (methodType != null){
            if(methodType instanceof BaseAudioRecodeType){//录音、语音播放相关业务逻辑
                if (audioRecordHandler == null) {
                    audioRecordHandler = new RecordEventHandler(view, dataHelper);
                }
                audioRecordHandler.onRecordEvent((BaseAudioRecodeType) methodType);

            }
            if(methodType instanceof NetWorkNotifyCode) {
                handleNetWorkNotify((NetWorkNotifyCode)methodType);
            }
            if(methodType instanceof VideoParams) {//视频上课相关业务逻辑
                if (videoClassHandler == null) {
                    videoClassHandler = new VideoPlayerBridge(view, dataHelper, context);
                }
                videoClassHandler.dispatchCommand((VideoParams)methodType);
            }
        }
    }

    public final void handleNetWorkNotify(NetWorkNotifyCode methodType) {

        if(methodType !=null) {
            //10秒后检查网络，无网络时弹框提示
            if (methodType.getCode()== 0&&methodType.getEventFrom()==0)
            {
                // Only for code 0 from event source 0: waits 10 seconds, then on the main thread
                // shows the no-network dialog if there is still no connection. Each such notice
                // starts its own timer, so two notices within 10 seconds give two checks.
                Observable.timer(10000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long atLong) throws Exception {

                                if (NetWorkUtils.hasNetWorkConection()) {
                                    Vklogger.e("test有网络");

                                } else {
                                    Vklogger.e("test无网络");
                                    view.noNetDialog();
                                }
                            }
                        });
            }
            // Runs for every notice, whatever the code: the page's system.netStatus method gets
            // the code as status, e.g. code 0 gives {"status":0}, and the page's reply is ignored.
            Vklogger.e("网络值code"+methodType.getCode());
            try {
                // A JSONException while building the payload is swallowed, and the page then gets
                // no notice.
                view.getHyperView().invokeJsMethod("system", "netStatus", new JSONObject("{\"status\":" + methodType.getCode() + "}"), new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject result) {
                    }
                });
            } catch (JSONException e) {
            }
        }
    }


    /**
     * The pause and resume hooks below do nothing; only start has an effect.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        view.hideBottomBar();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
    }
}
