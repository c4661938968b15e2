/*
 * Shows one web page in a WebView under a navigation bar whose title comes from the launching
 * intent. onCreate sets the layout, installs status-bar inset handling, finds both views, reads
 * the URL and title from intent extras (falling back to alternate keys), then configures the nav
 * bar and the WebView, which finally loads the page. The back button finishes the activity and
 * reports the click to the analytics helper.
 */
package com.cyvonex.vkradio.webview;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.vkradio.R;

@Route(path = "/app/agreeWebView")//注意需要带有app
public class AgreeWebViewActivity extends BaseAppCompatActivity {

    /**
     * Public view fields stay null until onCreate looks them up, so initNavBar and initWebView
     * must run after that.
     */
    public WebView webView;
    public BaseNavBar navBar;

    public String title;
    public String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupWindowInsets, which looks up R.id.webview_root in this content
        // view and would otherwise get null.
        setContentView(R.layout.activity_agree_web);

        // 适配状态栏
        setupWindowInsets();

        webView = findViewById(R.id.agree_webview);
        navBar = findViewById(R.id.agree_navbar);

        // The preferred keys are "webUrl" and "webTitle"; the fallbacks "url" and "name" are read
        // only when the preferred value is null or empty, e.g. an intent carrying only "url" still
        // loads that page.
        url = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("webTitle");

        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("name");
        }

        // Both init calls rely on the fields read above; initWebView ends by loading the URL, so
        // all settings are applied before the first request.
        initNavBar();
        initWebView();



    }

    public final void initNavBar() {
        navBar.setTitle(title);
        navBar.setBackVisibility(View.VISIBLE);
        navBar.setOnBackClickListener(v -> {
            onBackClick(v);
        });
    }

    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        //隐藏webview缩放按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setDisplayZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);


        // Single-column layout with a wide viewport but no overview mode keeps the page at its own
        // width instead of zooming out to fit.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // webview UA
        String ua = webView.getSettings().getUserAgentString();
        // Appends the device brand, model, OS version string and numeric API level, followed by
        // fixed tokens, to the WebView's default user agent, so every request from this WebView
        // carries them.
        webView.getSettings().setUserAgentString(ua + " devicemodel/" + DeviceUtils.getDeviceBrand() + "," + DeviceUtils.getSystemModel() + " osversion/" + DeviceUtils.getSystemVersion() + " osversionCode/" + Build.VERSION.SDK_INT + " vkhybrid/0.0.2 cyvonex-parent/4.11.8 aev/0.0.1 --cyvonex-parent");

        webView.loadUrl(url);


    }

    // 适配状态栏
    public void setupWindowInsets() {
        // Sets the status bar to dark icons on a light background, then pads the root view's top
        // by the status bar height.
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true); // 黑色文字主题
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.webview_root), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                int topPadding = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                // A zero inset leaves the existing top padding as it is rather than resetting it;
                // left, right and bottom padding are always kept.
                if (topPadding > 0) {
                    v.setPadding(v.getPaddingLeft(), topPadding, v.getPaddingRight(), v.getPaddingBottom());
                }
                // Returning CONSUMED stops the insets from reaching child views, so only the
                // root's padding accounts for the status bar.
                return WindowInsetsCompat.CONSUMED;

            }
        });
    }


    /**
     * Closes the activity first, then passes the clicked view to the analytics auto-track helper.
     */
    @SensorsDataInstrumented
    public final void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
