/*
 * Provides the hybrid browser screen at route /app/browser. Loading the class registers two
 * function classes with HyperEngine. onCreate first injects the Intent extras and copies them into
 * the BaseWebViewActivity fields, then runs the base onCreate. After that it pads the root view
 * for the status bar and looks up the web view and video view. Back presses move back through the
 * web history before leaving, and onDestroy unregisters from EventBus and destroys the video view.
 */
package cn.com.cyvonex.fm.hyper;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.com.cyvonex.fm.hyper.function.AudioClass;
import cn.com.cyvonex.fm.hyper.function.Ipadcommon;
import cn.com.cyvonex.h5media.fragment.H5MediaView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.lib.hybrid.controller.BaseWebViewActivity;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import router.RouterHelper2;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/browser", extras = 2)
public class ParentCommonWebActivity extends BaseWebViewActivity {

    static {
        HyperEngine.register(AudioClass.class);
        HyperEngine.register(Ipadcommon.class);
    }

    @Autowired(name = "enter_from")
    public int enterFrom2 = 0;

    @Autowired(name = "url")
    public String url2;

    @Autowired(name = "title")
    public String title2;

    @Autowired(name = "data")
    public String data2;

    @Autowired(name = "_ani")
    public String animation;

    @Autowired(name = "referer")
    public String referer2;

    public RelativeLayout rootLayout;
    public HyperWebView webView2;
    public H5MediaView videoFragment;

    @Override
    public int getLayoutId() {
        return R.layout.m_hyper_hybrid_activity_webview;
    }

    @Override
    public void onBackPressed() {
        // webView2 is set only at the end of onCreate, so this relies on onCreate having finished.
        if (webView2.canGoBack()) {
            webView2.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate, so the base fields already hold the Intent values
        // when the base onCreate runs.
        initData();
        super.onCreate(savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.webview_root), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // The listener pads only the top, using the status bar height. For example, a 72px
                // bar gives 72px of top padding, and a top of 0 leaves the padding unchanged.
                int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                if (top > 0) {
                    v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
                }
                // Returning CONSUMED stops the insets from being passed on to the root's children.
                return WindowInsetsCompat.CONSUMED;
            }
        });
        videoFragment = (H5MediaView) findViewById(R.id.fragment_wrapper_video);
        // The web view is reached through the HybridWebView container, not looked up directly.
        webView2 = ((HybridWebView) findViewById(R.id.webview_content)).getWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // findViewById returns null when the layout has no such id, so the destroy call is
        // guarded.
        if (this.videoFragment != null) {
            videoFragment.onDestroy();
        }
    }

    /**
     * Copies each injected field into its matching BaseWebViewActivity field. Extras that were not
     * supplied carry over as null, or as 0 for enterFrom.
     */
    public final void initData() {
        RouterHelper2.getInstance().inject(this);
        this.enterFrom = enterFrom2;
        this.url = url2;
        this.title = title2;
        this.data = data2;
        this.animationType = animation;
        this.referer = referer2;
    }
}
