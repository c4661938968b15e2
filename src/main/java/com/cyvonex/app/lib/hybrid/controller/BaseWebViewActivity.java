/*
 * Activity that hosts a HybridWebView. It reads route extras, builds the presenter, and loads
 * either a URL with a Referer header or inline data. It forwards lifecycle calls to the presenter.
 * It also passes system volume changes and EventBus InvokeJsEvent messages on to JavaScript in the
 * page. onCreate must run in this order: layout, EventBus registration, view and presenter setup,
 * then content loading, which creates the volume observer that is registered last.
 */
package com.cyvonex.app.lib.hybrid.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.cyvonex.app.eventbus.InvokeJsEvent;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.lib.hybrid.R;
import com.cyvonex.app.lib.hybrid.enums.ContainerOpenAnimationType;
import com.cyvonex.app.lib.hybrid.iinterface.IWebViewLogicListener;
import com.cyvonex.app.lib.hybrid.presenter.HybridPresenter;
import com.cyvonex.app.lib.hybrid.presenter.HybridPresenterImpl;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import util.ActivityResultDispatcher;
import util.AudioUtils;
import util.UrlUtils;

import referer.RefererHolder;

import user.PreloadManager;

public class BaseWebViewActivity extends BaseAppCompatActivity implements
        HybridPresenter.HybridListener,
        IWebViewLogicListener {

    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;
    @Autowired(name = "data")
    public String data;
    @Autowired(name = "_ani")
    public String animationType;
    @Autowired(name = "referer")
    public String referer;

    public HybridPresenterImpl presenter;
    public HybridWebView webView;
    public BaseNavBar navBar;
    public View navBarLine;
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_DATA = "data";
    public static final String REFERER = "referer";
    public static final String EXTRA_ENTER_FROM = "enter_from";
    public static final int VALUE_ENTER_FROM_LOGIN_FORGET_PASSWORD = 1;
    public static final int VALUE_ENTER_FROM_GUIDE_SIGN_UP = 2;
    public static final int VALUE_ENTER_FROM_GUIDE_LOGIN = 3;
    public static final String TAG = "BaseWebViewActivity";
    public VoiceChangeObserver voiceObserver;
    @Autowired(name = EXTRA_ENTER_FROM)
    public int enterFrom = 0;
    public long startTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start point for consumeLoadTime.
        startTime = SystemClock.elapsedRealtime();
        if (UrlUtils.shouldPreload(url)) {
            PreloadManager.getInstance(this).start();
        }
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        initViews();
        loadContent();
        // voiceObserver is created inside loadContent, so this registration must stay after that
        // call. It watches every Settings.System change, including descendants.
        getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, voiceObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the same observer instance works because loadContent never replaces it
        // once created.
        presenter.onDestroy();
        // 取消注册
        getContentResolver().unregisterContentObserver(voiceObserver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (UrlUtils.shouldPreload(url)) {
            PreloadManager.getInstance(this).start();
        }

        presenter.onNewIntent(this);
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // enter_from可能以字符串形式传入
        if (bundle.getInt(EXTRA_ENTER_FROM) == 0) {
            String str = bundle.getString(EXTRA_ENTER_FROM);
            enterFrom = 0;
            try {
                enterFrom = Integer.parseInt(str);
            } catch (Exception ignored) {

            }
        } else {
            enterFrom = bundle.getInt(EXTRA_ENTER_FROM, enterFrom);
        }
        // Only url, title, data and enter_from are refreshed here; referer and animationType keep
        // their earlier values for the reload.
        url = bundle.getString(EXTRA_KEY_URL);
        title = bundle.getString(EXTRA_KEY_TITLE);
        data = bundle.getString(EXTRA_KEY_DATA);
        loadContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The shared dispatcher sees the result before the superclass does.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns milliseconds since onCreate if the presenter reports the page loaded, or -1
     * otherwise. Either way it resets startTime.
     */
    public long consumeLoadTime() {
        if (presenter.isPageLoaded()) {
            long cost = SystemClock.elapsedRealtime() - startTime;
            startTime = -1;
            return cost;
        } else {
            startTime = -1;
            return -1;
        }
    }

    /**
     * 返回Activity的LayoutId
     */
    public int getLayoutId() {
        return R.layout.lib_hybrid_activity_webview;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        navBar = (BaseNavBar) findViewById(R.id.webview_navbar);
        navBarLine = findViewById(R.id.webview_navbar_line);
        webView = (HybridWebView) findViewById(R.id.webview_content);
        webView.setHybridListener(this);
        getLifecycle().addObserver(webView.getWebView());
        presenter = new HybridPresenterImpl(navBar, webView);
        presenter.setWebViewLogicListener(this);
        presenter.attachActivity(this);
    }

    /**
     * 加载内容
     */
    public final void loadContent() {
        // Values 1 to 3 run a presenter handler before loading; any other value runs none.
        if (enterFrom == VALUE_ENTER_FROM_GUIDE_SIGN_UP) {
            presenter.handleEnterFromGuideSignUp();
        }else if (enterFrom == VALUE_ENTER_FROM_LOGIN_FORGET_PASSWORD) {
            presenter.handleEnterFromForgetPassword();
        }else if (enterFrom == VALUE_ENTER_FROM_GUIDE_LOGIN) {
            presenter.handleEnterFromGuideLogin();
        }
        // RefererHolder.referer is static, so the last activity to load sets it for every reader;
        // an empty extra falls back to the default.
        if (!TextUtils.isEmpty(referer)) {
            RefererHolder.referer = referer;
        } else {
            RefererHolder.referer = "http://www.learning.example";
        }
        // When data is present it is loaded directly, and url, title and the Referer header go
        // unused.
        if (TextUtils.isEmpty(data)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put(REFERER, RefererHolder.referer);
            presenter.loadUrl(title, url, headers);
        } else {
            presenter.loadData(data);
        }
        // 只创建一次，保证注册与注销的是同一个观察者
        if (voiceObserver == null) {
            voiceObserver = new VoiceChangeObserver(new Handler());
        }
    }

    @Override
    public void finishContainer() {
        closeActivity();
    }

    @Override
    public void finishWebView() {
        closeActivity();
    }

    /**
     * Shows the nav bar, its divider and the web view's error layout together.
     */
    @Override
    public void showNetError() {
        Logger.debug(TAG, "显示网络错误布局和TitleBar");
        navBar.setVisibility(View.VISIBLE);
        webView.errorVisibility(View.VISIBLE);
        navBarLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void controlNavBarVisibility(int visibility) {
        Logger.debug(TAG, "控制NavBar可见性：" + (visibility == View.VISIBLE ? "显示" : "隐藏"));
        navBar.setVisibility(visibility);
        navBarLine.setVisibility(visibility);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void controlScreenOrientation(boolean isLandscape) {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void closeActivity() {
        // 关闭当前Activity
        finish();
        // The slide-down exit animation applies only to containers opened with the SLIDEUP type,
        // and it must follow finish().
        if (!TextUtils.isEmpty(animationType) && animationType.equals(ContainerOpenAnimationType.SLIDEUP.type)) {
            overridePendingTransition(R.anim.lib_hybrid_activity_hold, R.anim.lib_hybrid_activity_slidedown);
        }
    }

    /**
     * 监听音量变化的观察者
     */
    public class VoiceChangeObserver extends ContentObserver {
        /**
         * Starts empty, so the first reading with any value is always sent.
         */
        public String lastVoice = "";

        public VoiceChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * Fires for any system setting change, so it sends only when the volume string differs
         * from the last one sent.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            String nowVoice = AudioUtils.getVolume(getApplicationContext());
            if (lastVoice.equals(nowVoice)) {
                // 避免重复发送通知
                return;
            }
            lastVoice = nowVoice;
            JSONObject data = new JSONObject();
            try {
                data.put("voice", nowVoice);
            } catch (JSONException e) {
            }
            // 发送音量已经改变的通知
            EventBus.getDefault().post(new InvokeJsEvent(getWebView2(BaseWebViewActivity.this).getUrl(), "voice", "voiceChange", data));
        }
    }

    /**
     * Static accessor that the inner observer uses to reach the page URL.
     */
    public static HybridWebView getWebView2(BaseWebViewActivity baseWebViewActivity) {
        return baseWebViewActivity.webView;
    }

    @Subscribe
    public void invokeJsMethod(InvokeJsEvent event) {
        if (webView == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.getTargetUrl()) && !TextUtils.isEmpty(webView.getUrl())) {
            try {
                Uri targetUri = Uri.parse(event.getTargetUrl());
                Uri currentUri = Uri.parse(webView.getUrl());
                if (!TextUtils.equals(targetUri.getScheme() + targetUri.getAuthority() + targetUri.getPath(), currentUri.getScheme() + currentUri.getAuthority() + currentUri.getPath())) {
                    return;
                }
                webView.getWebView().invokeJsMethod(event.getModule(), event.getName(), event.getParams(), null);
            } catch (Exception ignored) {
            }
        }
    }
}
