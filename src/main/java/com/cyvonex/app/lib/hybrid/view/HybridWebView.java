package com.cyvonex.app.lib.hybrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvonex.app.lib.hybrid.R;
import com.cyvonex.app.lib.hybrid.presenter.HybridPresenter;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;

/**
 * The page of the hybrid container and, over it, the error view a tap on which loads the page again.
 */
public class HybridWebView extends FrameLayout {

    private final HyperWebView webView;
    private final TextView errorView;
    private HybridPresenter.HybridListener hybridListener;

    public HybridWebView(Context context) {
        this(context, null);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new HyperWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView = new TextView(context);
        errorView.setText(R.string.lib_hybrid_net_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(v -> {
            errorVisibility(View.GONE);
            webView.reload();
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new HyperWebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame() && hybridListener != null) {
                    hybridListener.showNetError();
                }
            }
        });
        webView.setFinishListener(new FinishListener() {
            @Override
            public void onFinish() {
                if (hybridListener != null) {
                    hybridListener.finishWebView();
                }
            }
        });
    }

    public HyperWebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void setHybridListener(HybridPresenter.HybridListener listener) {
        this.hybridListener = listener;
    }

    public void errorVisibility(int visibility) {
        errorView.setVisibility(visibility);
    }
}
