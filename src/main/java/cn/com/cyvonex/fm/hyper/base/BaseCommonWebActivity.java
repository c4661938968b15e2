/*
 * Hosts a hybrid page in a HyCommonWebView and keeps it in step with native state. business()
 * wires the views, the chrome client and the photo picker, then loads currentUrl at once when
 * isFromLogin is set, or else after the record-audio permission flow. Page callbacks record stay
 * time, check the URL against a remote blacklist, inject a capability JSON and a trace key, and
 * arm a heartbeat timer that shows the back button when pings stop. EventBus handlers share
 * phoneForeground, appForeground, pageShown, phoneState and appState to decide when JavaScript
 * gets pageshow or pagehide, while recording, config and network events go to the presenter.
 */
package cn.com.cyvonex.fm.hyper.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import cn.com.cyvonex.fm.hyper.R;
import cn.com.cyvonex.fm.hyper.callback.WebViewUploadListener;
import cn.com.cyvonex.fm.hyper.config.WebViewDisplay;
import cn.com.cyvonex.fm.hyper.data.ConfigRecode;
import cn.com.cyvonex.fm.hyper.data.ErrorRecode;
import cn.com.cyvonex.fm.hyper.data.NetWorkNotifyCode;
import cn.com.cyvonex.fm.hyper.data.ResetAudio;
import cn.com.cyvonex.fm.hyper.data.StartRecode;
import cn.com.cyvonex.fm.hyper.data.StartVad;
import cn.com.cyvonex.fm.hyper.data.StopRecode;
import cn.com.cyvonex.fm.hyper.data.UpdateRes;
import cn.com.cyvonex.fm.hyper.data.VideoParams;
import cn.com.cyvonex.fm.hyper.presenter.CommWebActivityPresenter;
import cn.com.cyvonex.fm.hyper.receive.NetWorkChangHyReceiver;
import cn.com.cyvonex.fm.hyper.view.ComWebActivityView;
import cn.com.cyvonex.fm.hyper.view.HyCommonWebView;
import cn.com.cyvonex.h5media.fragment.H5MediaView;
import cn.com.cyvonex.widget.bean.CommonDialogData;
import cn.com.cyvonex.widget.bean.EventTaskDialogClose;
import cn.com.cyvonex.widget.func.photo.PhotoChooseUtils;
import cn.com.cyvonex.widget.func.photo.UploadManager;
import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;
import cn.com.cyvonex.widget.utils.BitmapUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.BaseSubstituteEnum;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.study.utils.FrescoUtil;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.study.utils.permisson.Action;
import com.cyvonex.study.utils.permisson.VkPermission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import account.AccountHelper;
import apm.ApmEngine;
import app.hybrid.CallStateUtils;
import app.widget.CommonDialog;
import app.widget.PlayerStateTracker;
import app.widget.StayTimeTracker;

import event.AppStateEvent;
import event.DialogEvent;
import event.HeartbeatResetEvent;
import event.ImageSaveEvent;
import event.LoadingStopEvent;
import event.PhoneEvent;
import event.PhotoPickEvent;
import event.UploadResultEvent;

import config.ConfigFlags;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remoteconfig.UrlBlacklistConfig;

import tracking.ApmHelper;
import tracking.SensorsTracker;

import fenlavan.FenlaVanManager;

import webconfig.WebSettingsHelper;
import webhelper.WebViewHelper;

import util.ActivityResultDispatcher;

public abstract class BaseCommonWebActivity extends BaseActivity implements ComWebActivityView, WebViewDisplay {
    public HyCommonWebView hyperView;
    public SimpleDraweeView backView;
    public SimpleDraweeView foregroundView;

    /**
     * Any non-null value marks the login path. It hides the back button, sets FLAG_SECURE, loads
     * without asking for RECORD_AUDIO, skips the permission re-check in onStart and lets
     * hideProgress dismiss the dialog even during a call.
     */
    public String isFromLogin;

    /**
     * Any non-null value makes onKeyDown swallow the back key completely, before the page is told
     * anything.
     */
    public String backKeyBlocked;

    /**
     * business() sets this to "YES" when it is null; nothing else in this class reads it.
     */
    public String evaluatorFlag;

    public String sensorsEventData;

    /**
     * The first onPause sets this to true and nothing here resets it, so every later onStart runs
     * the record-permission re-check.
     */
    public Boolean wasPaused = false;
    /**
     * This is the page to load and reload. business() decodes it, and onPageStarted overwrites it
     * with every started URL except about:blank. Because of that, retry buttons reload the last
     * real page rather than the error placeholder.
     */
    public String currentUrl;
    public String lastUrl;
    /**
     * A retry sets this just before load() so that the next onPageFinished clears the WebView
     * history once. That way the about:blank placeholder loaded after a failure is not left in the
     * back stack.
     */
    public Boolean needClearHistory = false;
    /**
     * This is true while an error or empty view is on screen. In that state onKeyDown finishes the
     * activity instead of leaving the back key to the page alone.
     */
    public Boolean loadFailed = false;
    /**
     * onPause sets this and onResume clears it. phoneListener and alertmobileListener refuse to
     * send pageshow while it is true.
     */
    public Boolean activityPaused = false;

    /**
     * These two flags track whether the call side (phoneListener) and the dialog side
     * (alertmobileListener) currently consider the app in front. Each handler acts only when its
     * own flag actually changes.
     */
    public Boolean phoneForeground = true;
    public Boolean appForeground = true;
    /**
     * These hold the raw state from the latest PhoneEvent and DialogEvent. A pageshow is sent only
     * when both equal 1.
     */
    public int phoneState = 1;
    public int appState = 1;
    /**
     * This records whether the page was last told pageshow (true) or pagehide (false). It starts
     * true because the page is visible on launch, and it stops the same notification from being
     * sent twice in a row.
     */
    public Boolean pageShown = true;

    /**
     * When this is "1", onPageFinished hides the loading overlay itself. Any other value leaves
     * the overlay up until a LoadingStopEvent arrives.
     */
    public String defaultSendFlag = "1";
    /**
     * Only the value "1" lets the heartbeat timers report a missing heartbeat and reveal the back
     * button. With other values the timers still run and reset the flags, but do nothing visible.
     */
    public String heartbeatEnabled = "1";
    public String backButtonFlag = "0";
    /**
     * Each HeartbeatResetEvent sets this to true, and each timer check clears it. A check
     * therefore tells whether a ping arrived since the previous check.
     */
    public Boolean heartbeatAlive = false;
    public String nativeVideoFlag = "0";
    /**
     * This JSON is sent unchanged to the page through "androidSupport"/"api" after every page
     * finish. It lists allowed router paths under androidRouter and feature switches under
     * capacity.
     */
    public String defaultConfigJson = "{\"result\":{\"androidRouter\": [\"vkstudy://user/signup\",\"vkstudy://setting/root\"],\"capacity\":[{\"supportEvaluator\":true},{\"supportUploadPicture\":false},{\"supportUploadVideo\":false},{\"supportUploadUst\":false},{\"supportVideoPlay\": false},{\"supportAudioPlay\": false},{\"supportSystemUpdate\": false},{\"supportOpenOtherApp\": false},{\"supportPing\": false}]}}";

    /**
     * This counts heartbeat checks in resetHeart that found no ping. The count is compared before
     * it is incremented, so a report needs at least one earlier miss.
     */
    public int heartbeatMissCount = 0;

    /**
     * Only one heartbeat check is pending at a time. onPageFinished and resetHeart each dispose
     * the previous timer before storing a new one, and onDestroy disposes the last one.
     */
    public Disposable timerDisposable = null;
    /**
     * The receiver is registered in handleView and unregistered in onDestroy; the two calls must
     * stay paired.
     */
    public NetWorkChangHyReceiver netChangeReceiver = null;
    /**
     * The dialog and its data are built together on the first noNetDialog call and then reused. If
     * either is null, both are rebuilt.
     */
    public CommonDialog netErrorDialog = null;
    public CommonDialogData netErrorData = null;
    public H5MediaView videoWrapper;
    /**
     * setMobileDialog supplies this dialog. While it is showing, showdialog hides the loading
     * overlay instead of stacking it on top.
     */
    public Dialog mobileDialog = null;
    /**
     * The trace key is built once, on the first page finish, and then re-injected into every later
     * page.
     */
    public String vTraceKey = "";
    public CommWebActivityPresenter presenter = null;
    public Boolean hasRecordPermission = false;

    public boolean pageTimingRecorded = false;

    //页面开始时间戳
    public long pageStartTime = Long.MAX_VALUE;

    /**
     * This holds the pending WebView file-chooser callback. It has to receive exactly one value,
     * or null, and then be cleared; otherwise the WebView will not open another chooser.
     */
    public ValueCallback<Uri[]> filePathCallback = null;

    public PhotoChooseUtils photoChooseUtils;
    public NetworkEventSubscriber networkSubscriber;
    /**
     * startPhoto stores the latest pick request here before any picker opens. uploadPhoto later
     * reads its product field.
     */
    public PhotoPickEvent uploadParams;

    /**
     * This listener is created in business(). It reports upload results to the page, and the photo
     * picker's error callback routes failures through it as well.
     */
    public WebViewUploadListener uploadListener;

    /**
     * These two helpers log the values returned by the two evaluateJavascript calls in
     * injectQaScript.
     */
    public static void logFirstStep(String content) {
        Log.e("第一步打印", content);
    }

    public static void logSecondStep(String content) {
        Log.e("第二步打印", content);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public void error() {

    }

    /**
     * Setup order matters here. The presenter is created before any handler can dispatch to it,
     * the views are looked up before they are used, and the URL is decoded and the flag defaults
     * filled in before the first load. The upload listener and picker are created after loading
     * starts, and the network subscriber is registered last.
     */
    @Override
    public void business() {
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "onCreate-business");
        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
        reportEvent("study_center_webview", "web页oncreate", map);
        // The loading dialog goes up before anything else, so the blank WebView is covered until
        // hideProgress runs.
        showdialog();
        presenter = new CommWebActivityPresenter(this, this);
        backView = findViewById(R.id.btn_sthybird_back);
        foregroundView = findViewById(R.id.view_hy_bg_foreground);
        hyperView = findViewById(R.id.stuhybird_hyperView);
        videoWrapper = findViewById(R.id.fragment_wrapper_video);
        FrescoUtil.loadView(FrescoUtil.getUriByRes(cn.com.cyvonex.widget.R.drawable.ic_common_back), backView);
        foregroundView.setVisibility(View.VISIBLE);
        Vklogger.e("isFromLogin--" + isFromLogin);
        // On the login path the back button stays hidden from the start. Only load failures or a
        // heartbeat miss can show it.
        if (isFromLogin != null) {
            backView.setVisibility(View.GONE);
        }
        // decodeRepeatedly is applied once, here. Every later load and retry uses this decoded
        // value.
        currentUrl = CallStateUtils.decodeRepeatedly(currentUrl);
        if (backButtonFlag == null) {
            backButtonFlag = "0";
        }
        if (defaultSendFlag == null) {
            defaultSendFlag = "1";
        }
        if (heartbeatEnabled == null) {
            heartbeatEnabled = "1";
        }
        if (evaluatorFlag == null) {
            evaluatorFlag = "YES";
        }
        hyperView.setting(this, this);

        hyperView.setWebChromeClient(new WebChromeClient() {
            @Override   //音视频处理
            public void onPermissionRequest(PermissionRequest request) {
                // Granted to the page that is shown, which onPageStarted keeps in currentUrl.
                Uri trustedOrigin = TextUtils.isEmpty(currentUrl) ? null : Uri.parse(currentUrl);
                Uri origin = request.getOrigin();
                if (trustedOrigin != null && origin != null
                        && TextUtils.equals(origin.getScheme(), trustedOrigin.getScheme())
                        && TextUtils.equals(origin.getHost(), trustedOrigin.getHost())
                        && origin.getPort() == trustedOrigin.getPort()) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The chooser opens only after camera and storage access are granted. The callback
                // is stored inside onGranted, so a refusal never stores it.
                VkPermission.with(BaseCommonWebActivity.this).permisson(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        BaseCommonWebActivity.this.filePathCallback = filePathCallback;
                        Intent intent = fileChooserParams.createIntent();
                        try {
                            // Request code 1 is the one onActivityResult treats as the file
                            // chooser; every other code goes to photoChooseUtils.
                            startActivityForResult(intent, 1);
                        } catch (ActivityNotFoundException e) {
                            if (null != BaseCommonWebActivity.this.filePathCallback) {
                                BaseCommonWebActivity.this.filePathCallback.onReceiveValue(null);
                            }
                            BaseCommonWebActivity.this.filePathCallback = null;
                            ToastHelper.showLong("选取照片失败");
                        }
                    }
                }).cancelFinish(true).onStart();
                // Returning true tells the WebView that the app has taken over the chooser and
                // will answer filePathCallback.
                return true;
            }
        });

        //屏蔽长按
        hyperView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        HashMap<String, String> registMap = new HashMap<>();

        // hasRecordPermission takes a snapshot of the permission here. onStart later compares it
        // with the live state to decide whether to run the permission flow again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            hasRecordPermission = false;
            registMap.put("defaultisallow", "yes");
        } else {
            hasRecordPermission = true;
            registMap.put("defaultisallow", "no");
        }
        registMap.put("refuse", "no");
        registMap.put("repeatedly", "no");
        reportEvent("study_center_webview_authority", "录音和电话权限开启情况", registMap);
        WebSettingsHelper.getInstance(ApplicationHelper.getmAppContext()).setEnabled(false);
        WebViewHelper.setup(this, hyperView, isFromLogin);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings on the login path.
        // That path then loads immediately without asking for the microphone.
        if (isFromLogin != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            loadwy(false);
        } else {
            // On this path the first load happens only inside the onGranted callback of the
            // RECORD_AUDIO request.
            checkRecordPermission(false);
        }


        uploadListener = new WebViewUploadListener(this, getHyperView());

        photoChooseUtils = new PhotoChooseUtils(this, new PhotoChooseUtils.ChooseListener() {
            @Override
            public void onError(int code) {
                // Code 0 maps to NO_PERMISSION and code 1 to USER_CANCEL. Any other code is
                // ignored, and the page receives no result for it.
                if (code == 0) {
                    getUploadListener(BaseCommonWebActivity.this).onFail(WebViewUploadListener.UploadResult.NO_PERMISSION.toString());
                } else if (code == 1) {
                    getUploadListener(BaseCommonWebActivity.this).onFail(WebViewUploadListener.UploadResult.USER_CANCEL.toString());
                }
            }

            @Override
            public void onGetPhotoPath(File file) {
                // A picked or captured file goes straight to uploadPhoto; a null file becomes a
                // failure report there.
                uploadPhoto(file);
            }
        });

        // This separate subscriber is registered here and unregistered only in onDestroy. Network
        // notifications therefore keep reaching the presenter while the activity is stopped,
        // unlike the activity's own subscriptions.
        networkSubscriber = new NetworkEventSubscriber();
        EventBus.getDefault().register(networkSubscriber);
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public boolean dialogIsOutsideHide() {
        return false;
    }

    @Override
    public void handleView() {
        if (ApplicationHelper.isDebug()) {
            // WebView remote debugging is turned on only in debug builds.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The receiver listens for Wi-Fi state, Wi-Fi network state and connectivity changes.
        netChangeReceiver = new NetWorkChangHyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangeReceiver, intentFilter);
        registerUploadCallback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveClose(EventTaskDialogClose event) {

    }

    @Override
    public boolean dialogIsCloseKeydown() {
        return true;
    }

    @Override
    public void noNetwork() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideBottomBar() {
        hideSystemNavigationBar();
    }

    /**
     * During a phone call, and only off the login path, the progress dialog is left up; the
     * foreground cover is still removed. If any call in the try fails, the catch dismisses both
     * anyway, so the page is never left covered.
     */
    @Override
    public void hideProgress() {
        try {
            if (isFromLogin != null) {
                dismissProgressDialog();
            } else if (!CallStateUtils.isPhoneInCall()) {
                dismissProgressDialog();
            }

            foregroundView.setVisibility(View.GONE);
        } catch (Exception e) {
            dismissProgressDialog();
            foregroundView.setVisibility(View.GONE);
        }
    }

    /**
     * The page uses this event to end loading when defaultSendFlag is not "1" and onPageFinished
     * has left the overlay up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadingStop(LoadingStopEvent event) {
        hideProgress();
    }

    /**
     * The cloud blacklist is logged before the disable switch is checked. An empty URL or list
     * produces a report and nothing else. The list is parsed as a JSON array of prefixes, and
     * every prefix that matches sends its own warning: prefixes "p" and "pq" with URL "pqr"
     * produce two warnings. A parse failure is reported and never stops the page from loading.
     */
    public final void checkBlacklistUrl(String url) {
        String blackUrl = UrlBlacklistConfig.getBlacklist(getApplication());
        PlayerStateTracker.logPlayerInfo("weburlwarn", "获得EMAS云配webview的url黑名单：" + blackUrl);
        if (ConfigFlags.disableUrlWarning) {
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(blackUrl)) {
            reportEvent("study_center_webview", "url:" + url + "  blackList:" + blackUrl, null);
            return;
        }
        try {
            ArrayList<String> urls = new Gson().fromJson(blackUrl, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (urls == null) {
                reportEvent("study_center_webview", "黑名单解析为null", null);
                return;
            }
            for (String rela : urls) {
                if (url.startsWith(rela)) {
                    PlayerStateTracker.logPlayerInfo("weburlwarn", "URL：" + rela + " rela：" + url);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("event_id", "track_errorPage");
                    map.put("student", AccountHelper.INSTANCE.getCurrentKidId() + "");
                    map.put("pageUrl", url);
                    String json = new Gson().toJson(map);

                    ApmHelper.logEvent(EventType.business_err, "warning", new JSONObject(json));
                    reportEvent("study_center_webview", "find apm url error", map);
                }
            }

        } catch (Exception e) {
            reportEvent("study_center_webview", "apm url报警配置异常：" + e.getMessage(), null);
            e.printStackTrace();
        }
    }

    /**
     * Tracker exceptions are swallowed so analytics cannot break lifecycle or page callbacks.
     * Several callers pass a null map.
     */
    public final void reportEvent(String log, String msg, HashMap<String, String> map) {
        try {
            SensorsTracker.trackPageTriggerWithProps(log, msg, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key never reaches super. A visible back button or a failed load makes it finish the
     * activity. Execution then still falls through, so the page also receives "backKey"/"down" and
     * a second report is sent. In every other case the page alone decides what back means.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //  已拦截返回
            if (backKeyBlocked != null) {
                return true;
            }

            if (getBackView().getVisibility() == View.VISIBLE || loadFailed) {
                HashMap<String, String> map = new HashMap<>();
                map.put("is_excepion", "yes");
                map.put("istelljshandle", "no");
                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                reportEvent("study_center_webview_onkeyback", "web页点击物理返回键", map);
                finish();
            }
            Vklogger.e("backkeyDown");
            getHyperView().invokeJsMethod("backKey", "down", null, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject jsonObject) {

                }
            });

            HashMap<String, String> map = new HashMap<>();
            map.put("is_excepion", "no");
            map.put("istelljshandle", "yes");
            map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
            reportEvent("study_center_webview_onkeyback", "web页点击物理返回键", map);


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 记录页面Url，并检测地址
     *
     * @param url 页面Url
     */
    @Override
    public void onPageStarted(String url, Bitmap bitmap) {
        // pageStartTime starts at Long.MAX_VALUE, so on the first start now − MAX is negative and
        // nothing is reported. Each later start reports the time since the previous start against
        // the new URL.
        long nowTime = System.currentTimeMillis();
        long renderTime = nowTime - pageStartTime;


        if (renderTime > 0) {
            StayTimeTracker.reportStayTime(url, renderTime);
            pageTimingRecorded = true;
        }

        // The new start time is also what onStop measures the stay time from.
        pageStartTime = nowTime;

        // about:blank is the placeholder loaded on errors. Skipping it keeps currentUrl on the
        // real page for retries and for the origin check in onPermissionRequest.
        if (!url.equalsIgnoreCase("about:blank")) {
            currentUrl = url;
        }
        // The blacklist check runs for every started URL, about:blank included.
        checkBlacklistUrl(url);
    }

    /**
     * 页面加载完成后
     */
    @Override
    public void onPageFinished() {
        // History is cleared only on the first finish after a retry. The flag is then reset
        // unconditionally.
        if (needClearHistory) {
            getHyperView().clearHistory();

            Vklogger.e("clearHistory");
        }
        needClearHistory = false;
        Vklogger.e("finish ---");

        // Any pending heartbeat check, including one started by resetHeart, is cancelled before
        // the new 10-second check is armed.
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed())
                timerDisposable.dispose();
            timerDisposable = null;
        }
        //延迟10秒后检测心跳
        timerDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        //心跳标记延迟10s检测
                        if (!heartbeatAlive && heartbeatEnabled.equals("1")) {
                            Vklogger.e("初始化 - 心跳没了");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("url", currentUrl);
                            map.put("source", "finish_listener");
                            map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                            reportHeartbeatEvent(BaseCommonWebActivity.this, "study_center_webview_heartbeat", "web页心跳异常情况", map);
                            getBackView().setVisibility(View.VISIBLE);
                        }
                        heartbeatAlive = false;
                    }
                }, presenter.createHeartbeatErrorConsumer(currentUrl));

        // Only when defaultSendFlag is "1" does a finished page remove the loading overlay by
        // itself.
        if (defaultSendFlag.equals("1")) {
            hideProgress();
        }
        // The capability JSON is pushed after every page finish, because each navigation gives the
        // page a fresh JavaScript context. Parse or bridge failures are ignored.
        try {
            getHyperView().invokeJsMethod("androidSupport", "api",
                    new JSONObject(defaultConfigJson), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {
                        }
                    });
        } catch (Exception e) {
        }

        // The trace key is computed once. It is then assigned to window.VTrace_Only_key through a
        // javascript: URL on every finished page.
        if (TextUtils.isEmpty(vTraceKey)) {
            vTraceKey = ApmEngine.getInstance().buildCommonInfo();
        }
        String content = "javascript:(function(){\n" + "window.VTrace_Only_key=\"" + vTraceKey + "\";})()";
        getHyperView().loadUrl(content);

    }


    /**
     * Code 1 counts only as a change from "phone away" to "phone back", and code 2 only as the
     * reverse. A repeated code gives jsPostCode −1 and sends nothing. For example, code 2 arriving
     * while pageShown is true sends pagehide, shows the loading dialog and posts state 2. A later
     * code 1 sends pageshow only if the app side is also in front, the activity is not paused and
     * both states are 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void phoneListener(PhoneEvent meetingEndEvent) {
        if (meetingEndEvent == null) {
            return;
        }
        // The raw state is stored before the decision, so the checks below and the other handlers
        // see the latest value.
        phoneState = meetingEndEvent.state;
        int jsPostCode = -1;
        if (meetingEndEvent.getCode() == 1) {
            if (phoneForeground) {
                jsPostCode = -1;
            } else {
                phoneForeground = true;
                if (appForeground && !pageShown && !activityPaused && phoneState == 1 && appState == 1) {
                    jsPostCode = 1;
                } else {
                    jsPostCode = -1;
                }
            }
        } else if (meetingEndEvent.getCode() == 2) {
            if (!phoneForeground) {
                jsPostCode = -1;
            } else {
                phoneForeground = false;
                if (pageShown) {
                    jsPostCode = 2;
                } else {
                    jsPostCode = -1;
                }

            }
        }


        if (jsPostCode > 0) {
            Vklogger.e(jsPostCode + " dill通知js(phonelistenr)");
            if (jsPostCode == 1) {
                Vklogger.e("dill执行前台操作(phoneListener)");
                getHyperView().invokeJsMethod("event", "pageshow", null, null);
                pageShown = true;
                hideProgress();
            } else if (jsPostCode == 2) {
                pageShown = false;
                Vklogger.e("dill执行后台操作(phoneListener)");
                getHyperView().invokeJsMethod("event", "pagehide", null, null);
                showdialog();
            }
            // The same code, 1 or 2, is also sent as {"state": code} to
            // "system"/"applicationState". Bridge or JSON errors are ignored.
            try {
                getHyperView().invokeJsMethod("system", "applicationState",
                        new JSONObject("{\"state\":" + jsPostCode + "}"), new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject jo) {

                            }
                        });
            } catch (Exception e) {

            }

        }


    }

    /**
     * This mirrors phoneListener with the roles swapped. appForeground and appState are updated
     * here, and phoneForeground and phoneState become the extra conditions for sending pageshow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alertmobileListener(DialogEvent dialogEvent) {
        if (dialogEvent == null) {
            return;
        }
        appState = dialogEvent.state;
        int jsPostCode = -1;
        if (dialogEvent.getCode() == 1) {
            if (appForeground) {
                jsPostCode = -1;
            } else {
                appForeground = true;
                if (phoneForeground && !pageShown && !activityPaused && phoneState == 1 && appState == 1) {
                    jsPostCode = 1;
                } else {
                    jsPostCode = -1;
                }
            }
        } else if (dialogEvent.getCode() == 2) {
            if (!appForeground) {
                jsPostCode = -1;
            } else {
                appForeground = false;
                if (pageShown) {
                    jsPostCode = 2;
                } else {
                    jsPostCode = -1;
                }

            }
        }


        if (jsPostCode > 0) {
            Vklogger.e(jsPostCode + " dill通知js(alertmobile)");
            if (jsPostCode == 1) {
                Vklogger.e("dill执行前台操作(alertmobile)");
                pageShown = true;
                getHyperView().invokeJsMethod("event", "pageshow", null, null);
                hideProgress();
            } else if (jsPostCode == 2) {
                Vklogger.e("dill执行后台操作(alertmobile)");
                pageShown = false;
                getHyperView().invokeJsMethod("event", "pagehide", null, null);
                showdialog();
            }
            try {
                getHyperView().invokeJsMethod("system", "applicationState",
                        new JSONObject("{\"state\":" + jsPostCode + "}"), new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject jo) {

                            }
                        });
            } catch (Exception e) {

            }

        }


    }

    /**
     * onResume posts code 1 and onPause posts code 2. Code 1 sends pageshow only if the page is
     * hidden and both phoneState and appState are 1; code 2 sends pagehide only if the page is
     * shown. For example, resuming while a call left phoneState at 2 sends nothing, and the page
     * stays hidden until the phone side reports back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applicationCode(AppStateEvent event) {
        Vklogger.e("页面ApplicationCode");
        if (event == null) {
            return;
        }
        int jsPostCode = -1;
        if (event.getCode() == 1) {
            if (pageShown || !(phoneState == 1 && appState == 1)) {
                jsPostCode = -1;
            } else {
                jsPostCode = 1;
            }
        } else if (event.getCode() == 2) {
            if (!pageShown) {
                jsPostCode = -1;
            } else {
                jsPostCode = 2;
            }
        }


        if (jsPostCode > 0) {
            Vklogger.e(jsPostCode + " dill通知js");
            if (jsPostCode == 1) {
                Vklogger.e("dill（appliton）执行前台操作" + phoneForeground);
                pageShown = true;
                getHyperView().invokeJsMethod("event", "pageshow", null, null);
                hideProgress();
            } else if (jsPostCode == 2) {
                Vklogger.e("dill（appliton）执行后台操作" + phoneForeground);
                pageShown = false;
                getHyperView().invokeJsMethod("event", "pagehide", null, null);
                showdialog();
            }
            try {
                getHyperView().invokeJsMethod("system", "applicationState",
                        new JSONObject("{\"state\":" + jsPostCode + "}"), new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject jo) {

                            }
                        });
            } catch (Exception e) {

            }

        }


    }


    /**
     * Codes 4, 1, 2 and 5 are tested independently, and any other code does nothing. Code 2 opens
     * the login route with the application context and records the launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(ExitHyView eventBus) {
        if (eventBus != null) {
            if (eventBus.getCode() == 4) {
                finish();
            }
            if (eventBus.getCode() == 1) {
                Vklogger.e("退到桌面");
            }
            if (eventBus.getCode() == 2) {
                RouterUtil.navigation("/user/getMineHtmlLogin?type=1", ApplicationHelper.getmAppContext());
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "启动getMineHtmlLogin中：");
                reportEvent("study_center_account_login", "login过程中的打点", map);
            }
            if (eventBus.getCode() == 5) {
                hideBottomBar();
            }

        }
    }

    /**
     * js 读配置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void config(ConfigRecode recode) {
        // Like the handlers below, this passes the event object unchanged to the presenter, which
        // turns it into the matching call to the page. It runs only while the activity is
        // registered, between onStart and onStop.
        presenter.dispatchJsMethod(recode);
    }


    /**
     * js开始录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startpc(StartRecode startRecode) {
        presenter.dispatchJsMethod(startRecode);
    }

    /**
     * js 开始检测HasVoice
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void starVad(StartVad startRecode) {
        presenter.dispatchJsMethod(startRecode);
    }

    /**
     * js停止录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopre(StopRecode stopRecode) {
        presenter.dispatchJsMethod(stopRecode);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)

    public void update(UpdateRes updateRes) {
        presenter.dispatchJsMethod(updateRes);
    }

    /**
     * EventBus chooses subscribers by parameter type. This method and the ErrorRecode overload
     * therefore receive different events, and the no-argument error() is not a subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void error(VideoParams videoParams) {
        presenter.dispatchJsMethod(videoParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(ErrorRecode errorRecode) {
        presenter.dispatchJsMethod(errorRecode);
    }

    /**
     * js再次播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reset(ResetAudio errorRecode) {
        presenter.dispatchJsMethod(errorRecode);
    }


    /**
     * canCancel is false, so only the two buttons close the dialog. Errors from showDialog are
     * ignored, and the dialog then simply does not appear.
     */
    @Override
    public void noNetDialog() {
        if (netErrorDialog == null || netErrorData == null) {
            netErrorDialog = new CommonDialog();
            netErrorData = new CommonDialogData();
            netErrorData.left = "取消";
            netErrorData.right = "重试";
            netErrorData.content = "网络连接好像有点问题，是否重新尝试?";
            netErrorData.type = CommonDialogData.DialogType.SHOW_TITLE;
            netErrorData.title = "Notice";
            netErrorData.isBig = false;
            netErrorData.canCancel = false;
            netErrorData.leftClick = this::onNoNetCancel;
            netErrorData.rightClick = this::onNoNetRetry;
        }
        try {
            netErrorDialog.showDialog(this, netErrorData, true);
        } catch (Exception e) {
        }
    }

    /**
     * Cancelling the no-network dialog closes the whole activity.
     */
    public final void onNoNetCancel(View view) {
        netErrorDialog.dismissDialog();
        finish();
    }

    /**
     * The retry goes ahead only when a connection exists. It covers the page again, shows the
     * loading dialog and calls loadwy(true), so the next finished load clears history. Otherwise
     * the dialog stays and a toast asks for a network.
     */
    public final void onNoNetRetry(View view) {

        if (NetWorkUtils.hasNetWorkConection()) {
            netErrorDialog.dismissDialog();
            foregroundView.setVisibility(View.VISIBLE);
            showdialog();
            loadwy(true);
            dismissEmpty();
        } else {
            showToastView("请连接网络哦～");
        }
    }

    /**
     * When mobileDialog is already on screen, the loading overlay is hidden rather than shown, so
     * the two never stack. Exceptions from the dialog calls are ignored.
     */
    @Override
    public void showdialog() {
        try {
            if (mobileDialog != null && mobileDialog.isShowing()) {
                hideProgress();
            } else {
                showProgressDialog();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Vklogger.e("页面resume");
        hideSystemNavigationBar();
        activityPaused = false;
        // This posts code 1 to applicationCode, which may send pageshow once the phone and dialog
        // states allow it.
        EventBus.getDefault().post(new AppStateEvent(1));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both flags are set, but only activityPaused is cleared again on resume.
        activityPaused = wasPaused = true;
        Vklogger.e("页面pause");
        EventBus.getDefault().post(new AppStateEvent(2));
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "onPause");
        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
        reportEvent("study_center_webview", "web页pause", map);
    }

    /**
     * Every result goes to ActivityResultDispatcher first. Request code 1 belongs to the WebView
     * file chooser: OK hands the parsed URIs to the page, and cancel answers null; both then clear
     * the callback. A result code other than OK or cancel leaves the callback untouched. All other
     * request codes belong to photoChooseUtils.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (null == filePathCallback) {
                    return;
                }
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    showToastView("取消选择");
                    if (null != filePathCallback) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                } catch (NullPointerException e) {

                }
            }

        } else {
            photoChooseUtils.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // lastUrl is a snapshot of the page shown when the activity last came to the front.
        lastUrl = currentUrl;
        Vklogger.e("页面start");
        // onStop unregisters the activity, so it normally registers again here on every start. The
        // string "0" is posted only when registration actually happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            EventBus.getDefault().post("0");
        }
        // After any earlier pause, the flow is repeated unless RECORD_AUDIO is granted now and was
        // also granted at the last check. For example, if it was missing and has since been
        // granted in settings, checkRecordPermission(false) runs again and its grant callback
        // reloads the page. hasRecordPermission is then updated from the live status.
        if (wasPaused) {
            boolean isRequestWebView = false;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && hasRecordPermission) {
                isRequestWebView = true;
            } else {
                isRequestWebView = false;
            }

            int permisStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (isRequestWebView) {
                Vklogger.e("resume权限检测 不需要重试");
            } else {
                Vklogger.e("resume权限检测 需要重试" + permisStatus + "  " + hasRecordPermission);
            }
            if (isFromLogin == null) {
                if (!isRequestWebView) {
                    Vklogger.e("是否符合重新检查权限 yse");
                    checkRecordPermission(false);
                    HashMap<String, String> registMap = new HashMap<>();

                    registMap.put("defaultisallow", "resume check authority not allow");
                    registMap.put("refuse", "yes");
                    registMap.put("repeatedly", "maybe");
                    reportEvent("study_center_webview_authority", "录音和电话权限开启情况", registMap);

                }
            }
            if (permisStatus == PackageManager.PERMISSION_GRANTED) {
                Vklogger.e("resume有无权限 有");
                hasRecordPermission = true;
            } else {
                Vklogger.e("resume有无权限 无");
                hasRecordPermission = false;
            }


        }
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "onStart");
        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
        reportEvent("study_center_webview", "web页Start", map);
    }

    /**
     * Work happens only in the grant callback, and only when isRetry is false; a retry call
     * requests the permission but does nothing afterwards. If a call is already in progress, a
     * PhoneEvent with code 2 is posted first so phoneListener can hide the page before it loads.
     */
    public void checkRecordPermission(final boolean isRetry) {
        VkPermission.with(this).permisson(Manifest.permission.RECORD_AUDIO).onGranted(new Action() {
            @Override
            public void onAction(Object data) {
                if (!isRetry) {
                    Vklogger.e("是否在通话" + CallStateUtils.isPhoneInCall());
                    if (CallStateUtils.isPhoneInCall()) {
                        EventBus.getDefault().post(new PhoneEvent("来电", 2));
                    }
                    Vklogger.e("权限完事：开始load url");
                    if (ContextCompat.checkSelfPermission(BaseCommonWebActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        Vklogger.e("resume有无权限 有");
                        hasRecordPermission = true;
                    } else {
                        Vklogger.e("resume有无权限 无");
                        hasRecordPermission = false;
                    }
                    loadwy(false);

                }
            }
        }).cancelFinish(true).onStart();
    }


    /**
     * There are three branches. With no URL, a toast and the loading-failed view appear, and that
     * view's retry works only once currentUrl is non-empty. With no network, the no-network view
     * appears, and its retry rechecks the connection. Otherwise the cookie is set for currentUrl,
     * the page is loaded and the user agent is recorded. Both failure branches load about:blank
     * and show the back button, so the user can always leave.
     */
    @Override
    public void loadwy(boolean clearHistory) {
        Vklogger.e("UA" + getHyperView().getSettings().getUserAgentString());
        if (TextUtils.isEmpty(currentUrl)) {
            ToastHelper.showLong("页面出错了啦");

            hideProgress();
            loadFailed = true;
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("url为空显示返回键");
            getHyperView().loadUrl("about:blank");
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(currentUrl)) {
                        ToastHelper.showLong("页面出错了啦");
                    } else {
                        // A retry always clears history on its next finish, so the about:blank
                        // entry loaded by the failure branch is dropped.
                        needClearHistory = true;
                        getHyperView().setCookie(currentUrl);
                        dismissEmpty();
                        loadFailed = false;
                        getHyperView().load(currentUrl);
                        onLoadStart();
                        showdialog();
                        foregroundView.setVisibility(View.VISIBLE);
                        getBackView().setVisibility(View.GONE);
                    }


                }
            });
        } else {
            if (!NetWorkUtils.hasNetWorkConection()) {
                ToastHelper.showLong("请检查网络哦～");
                hideProgress();
                getBackView().setVisibility(View.VISIBLE);
                Vklogger.e("网络问题显示返回键");
                getHyperView().loadUrl("about:blank");
                loadFailed = true;
                showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtils.hasNetWorkConection()) {
                            needClearHistory = true;
                            getHyperView().setCookie(currentUrl);
                            dismissEmpty();
                            loadFailed = false;
                            getHyperView().load(currentUrl);
                            onLoadStart();
                            showdialog();
                            foregroundView.setVisibility(View.VISIBLE);
                            getBackView().setVisibility(View.GONE);
                        } else {
                            ToastHelper.showLong("请检查网络哦～");
                        }
                    }
                });
            } else {
                getHyperView().setCookie(currentUrl);
                // Only the clearHistory argument schedules a history clear for a normal load; a
                // first load passes false.
                if (clearHistory) {
                    needClearHistory = true;
                }
                getHyperView().load(currentUrl);
                onLoadStart();
                HashMap<String, String> map = new HashMap<>();
                try {
                    map.put("uastr", getHyperView().getSettings().getUserAgentString());

                    reportEvent("study_center_webview_ua", "记录当前页面的UA", map);
                    Vklogger.e(getHyperView().getSettings().getUserAgentString());
                } catch (Exception e) {
                }

            }

        }

    }

    /**
     * Subclasses can override this hook, which runs right after every load() call in this class;
     * here it does nothing.
     */
    public void onLoadStart() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stay time runs from the last onPageStarted until now. If no page ever started,
        // pageStartTime is still Long.MAX_VALUE, the difference is negative and nothing is
        // reported.
        long nowTime = DateUtil.getFixedSkewedTimeMillis();
        long stayTime = nowTime - pageStartTime;

        if (stayTime > 0) {
            StayTimeTracker.reportStayTime(currentUrl, stayTime);
        }

        // Unregistering here means that phone, dialog, heartbeat and presenter events posted while
        // stopped are not delivered to this activity. onStart registers it again.
        EventBus.getDefault().unregister(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "onStop");
        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
        reportEvent("study_center_webview", "web页stop", map);
    }

    @Override
    public void useDismissEmpty() {
        dismissEmpty();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemNavigationBar();

    }


    /**
     * onDestroy undoes setup: it clears the upload callback set in handleView and disposes the
     * heartbeat timer, so no timer callback touches views afterwards. It detaches and destroys the
     * WebView, unregisters the network receiver and destroys the video view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (networkSubscriber != null)
            EventBus.getDefault().unregister(networkSubscriber);

        FenlaVanManager.getInstance().clearFenlaVan();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (hyperView != null) {
            detachWebView();
        }
        unregisterReceiver(netChangeReceiver);
        if (videoWrapper != null) {
            videoWrapper.onDestroy();
        }
    }

    /**
     * needClearHistory is reset so that finishing the about:blank placeholder does not clear
     * history. Both views show the back button. Unlike loadwy's retries, these retry handlers
     * neither set the cookie again nor recheck connectivity before reloading currentUrl.
     */
    @Override
    public void weberror() {
        loadFailed = true;
        needClearHistory = false;
        getHyperView().loadUrl("about:blank");
        if (NetWorkUtils.hasNetWorkConection()) {
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("weberror 显示返回键");
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    needClearHistory = true;
                    getHyperView().load(currentUrl);
                    onLoadStart();
                    dismissEmpty();
                    showdialog();
                    foregroundView.setVisibility(View.VISIBLE);
                    getBackView().setVisibility(View.GONE);
                    loadFailed = false;
                }
            });
        } else {
            Vklogger.e("url weberror网络问题 显示返回键");
            getBackView().setVisibility(View.VISIBLE);
            showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    needClearHistory = true;
                    getHyperView().load(currentUrl);
                    onLoadStart();
                    showdialog();
                    foregroundView.setVisibility(View.VISIBLE);
                    getBackView().setVisibility(View.GONE);
                    dismissEmpty();
                    loadFailed = false;
                }
            });
        }
    }

    /**
     * 向页面注入QA脚本
     */
    public final void injectQaScript() {
        String stringData = SharePreUtil.getStringData(this, "osac_params", "");
        Log.e("第一步参数", "javascript:window.__ic_sdk.disableTemplateRandomData({\nfixed: true,\nseed: 100\n})");
        getHyperView().evaluateJavascript("javascript:window.__ic_sdk.disableTemplateRandomData({\nfixed: true,\nseed: 100\n})",
                value -> logFirstStep(value));
        Map<String, Object> envMap = new HashMap<>();
        envMap.put("deviceId", DeviceUtils.getDeviceInfo());
        envMap.put("deviceName", "Android " + DeviceUtils.getSystemModel());
        envMap.put("os", DeviceUtils.getSystemVersion());
        String envParams = JSON.toJSONString(envMap);
        try {
            JSONObject object = new JSONObject();
            JSONArray domains = new JSONArray();
            domains.put("https://bridge.qa.example");
            object.put("timeout", 6000);
            object.put("oscarParams", stringData);
            object.put("envParams", envParams);
            object.put("domains", domains);
            String script = "javascript:window.__ic_sdk.addQAScript(\"/oscar/oscar.umd.js\"," + object.toString() + ")";
            Log.e("第二步参数", script);
            getHyperView().evaluateJavascript(script, value -> logSecondStep(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NotNull
    @Override
    public IView getIView() {
        return this;
    }


    public static void handleVideoResult(JSONObject object) {

    }

    public static void handleUstResult(JSONObject object) {

    }

    /***
     * 检测接收ipad心跳
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetHeart(HeartbeatResetEvent event) {
        if (event == null) {
            return;
        }
        getBackView().setVisibility(View.GONE);
        heartbeatMissCount = 0;
        heartbeatAlive = true;
        //每次接受到心跳延迟5s检测结果
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed())
                timerDisposable.dispose();
            timerDisposable = null;
        }
        timerDisposable = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        //心跳标记延迟5s检测
                        if (!heartbeatAlive) {
                            // A miss is reported and the back button shown only when an earlier
                            // miss was already counted; the count is incremented after this test.
                            if (heartbeatMissCount >= 1 && heartbeatEnabled.equals("1")) {
                                Vklogger.e("心跳没了");

                                getBackView().setVisibility(View.VISIBLE);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("url", currentUrl);
                                map.put("source", "ipadcommon");
                                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                                reportHeartbeatEvent(BaseCommonWebActivity.this, "study_center_webview_heartbeat", "web页心跳异常情况", map);
                            }
                            heartbeatMissCount++;
                        } else {
                            Vklogger.e("心跳活着");
                            getBackView().setVisibility(View.GONE);
                            heartbeatMissCount = 0;
                        }
                        heartbeatAlive = false;
                    }
                }, presenter.createHeartbeatErrorConsumer(currentUrl));
    }


    /***
     * 图片的保存
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onImageSaveEvent(ImageSaveEvent event) {
        // The page receives the result as "image"/"saveResult": 0 for success and 1 for failure.
        // Nothing is sent when the WebView is gone.
        BitmapUtils.ImageSaveListener listener = new BitmapUtils.ImageSaveListener() {
            @Override
            public void onSuccess(String filePath) {
                notifyResult(0);
                ToastHelper.showShort(BaseCommonWebActivity.this, "图片已经保存\n本地路径:" + filePath);
            }

            @Override
            public void onFailure() {
                notifyResult(1);
                ToastHelper.showShort(BaseCommonWebActivity.this, "保存失败");
            }

            public final void notifyResult(int result) {
                if (getHyperView() == null) {
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getHyperView().invokeJsMethod("image", "saveResult", object, null);
            }
        };

        BitmapUtils.saveImage(this, event.getImage(), listener);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void startPhoto(PhotoPickEvent photoPickEvent) {
        // Pick requests are ignored until business() has created the picker.
        if (photoChooseUtils == null) {
            return;
        }
        // The event is stored before the permission request because uploadPhoto later reads its
        // product.
        uploadParams = photoPickEvent;
        BaseCommonWebActivity activity = this;
        VkPermission.with(this).permisson(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).onGranted(new Action() {
            @Override
            public void onAction(Object data) {
                activity.handlePhotoPermission(photoPickEvent, data);
            }
        }).onStart();

    }

    /**
     * Type 0 shows the choice dialog, 1 goes to the camera and 2 opens the album. Any other type
     * does nothing after the permission is granted.
     */
    public final void handlePhotoPermission(PhotoPickEvent photoPickEvent, Object data) {
        switch (photoPickEvent.type) {
            case 0:
                photoChooseUtils.showPhotoDialog();
                break;
            case 1:
                photoChooseUtils.requestCameraPermission();
                break;
            case 2:
                photoChooseUtils.openAlbum();
                break;
        }
    }

    /**
     * A null file is reported to the page as a failure right away. Otherwise a single-path upload
     * is built with the current child id and the product from the stored pick request, and
     * uploadListener receives the result.
     */
    public final void uploadPhoto(File file) {
        if (file == null) {
            String errorInfo = "获取本地照片file为null";
            uploadListener.onFail(errorInfo);
            return;
        }

        showProgressDialog();
        UploadManager uploadManager = new UploadManager();
        FileUploadParams uploadParams = new FileUploadParams();
        List<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        uploadParams.setFilePaths(paths);
        uploadParams.setStudentId(String.valueOf(AccountHelper.INSTANCE.getCurrentKidId()));
        uploadParams.setProduct(this.uploadParams.product);
        uploadManager.upload(this, uploadParams, uploadListener);
    }

    /**
     * These static helpers reach instance members through an explicit activity reference.
     */
    public static WebViewUploadListener getUploadListener(BaseCommonWebActivity activity) {
        return activity.uploadListener;
    }

    public static void uploadPhotoFromCallback(BaseCommonWebActivity activity, File file) {
        activity.uploadPhoto(file);
    }

    /**
     * Type 0 results go to the page as "fileupload"/"videoresult" and all other types as
     * "ustresult". The page's replies go to the empty static handlers above.
     */
    public final void onUploadResult(UploadResultEvent resultEvent) {
        FenlaVanManager.getInstance().reportVideoEvent("上传数据:", resultEvent.toString());
        JSONObject object = resultEvent.toJson();
        if (resultEvent.type == 0) {
            getHyperView().invokeJsMethod(
                    "fileupload",
                    "videoresult",
                    object,
                    rtn -> handleVideoResult(rtn));
        } else {
            getHyperView().invokeJsMethod(
                    "fileupload",
                    "ustresult",
                    object,
                    rtn -> handleUstResult(rtn));

        }
    }


    /**
     * The callback registered here is cleared in onDestroy by clearFenlaVan.
     */
    public void registerUploadCallback() {
        FenlaVanManager.getInstance().setFenlaVan(resultEvent -> onUploadResult(resultEvent));
    }


    /**
     * The WebView is removed from its parent before destroy(). An IllegalArgumentException from
     * either step is ignored so teardown can continue.
     */
    public void detachWebView() {
        try {
            if (hyperView != null) {
                if (hyperView.getParent() != null) {
                    ((ViewGroup) hyperView.getParent()).removeView(hyperView);
                }
                hyperView.destroy();
            }
        } catch (IllegalArgumentException e) {

        }
    }

    public static void reportHeartbeatEvent(BaseCommonWebActivity activity, String log, String msg, HashMap<String, String> map) {
        activity.reportEvent(log, msg, map);
    }


    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> views) {


        // The back view is added to the list of views the base activity treats as clickable.
        views.add(backView);


        return views;

    }

    @Override
    public void setMobileDialog(Dialog dialog) {
        // The stored dialog is the one showdialog checks before showing the loading overlay.
        mobileDialog = dialog;
    }

    @Override
    public HyCommonWebView getHyperView() {
        return hyperView;
    }


    @Override
    public SimpleDraweeView getBackView() {
        return backView;
    }

    @Override
    public SimpleDraweeView getView_hy_bg_foreground() {
        return foregroundView;
    }

    /**
     * The constructor is private, so only this activity creates the subscriber. It is a separate
     * object so that it can stay registered after onStop unregisters the activity.
     */
    public class NetworkEventSubscriber {
        private NetworkEventSubscriber() {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void network(NetWorkNotifyCode eventBus) {
            presenter.dispatchJsMethod(eventBus);
        }
    }

    @Override
    public H5MediaView getFragment_wrapper_video() {
        return videoWrapper;
    }
}
