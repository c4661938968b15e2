/*
 * Activity base that places a subclass's layout inside a framework layout and switches between
 * loading, network-error, server-error and content states on top of it. setContentView(int) builds
 * the framework layout and inserts the subclass layout into its LinearLayout. The loading and
 * error views start as ViewStubs, are inflated on first show, and are then cached in fields so
 * later calls only toggle visibility. Each show method hides the other state views it handles, and
 * the refresh buttons call the subclass's onRetry.
 */
package com.cyvonex.app.framework.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

import router.RouterHelper2;

import logging.Logger;

/**
 *
 * 带有五个状态的ContentView, 以及一个基类的LinearLayoutBase
 * setContentView等一些方法重写, 使之关联到LinearLayout
 *
 */
public abstract class SuperActivity extends BaseActivity {

    public static final String TAG = "SuperActivity";
    /**
     * One static params object reused for every content view added in setContentView, filling the
     * parent in both directions.
     */
    public final static ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Loading
     */
    public static final int LOADING = 0;
    /**
     * Network error
     */
    public static final int ERROR = 1;
    /**
     * Server error
     */
    public static final int SERVERERROR = 2;
    /**
     * No data
     */
    public static final int NODATA = 3;
    /**
     * Normal
     */
    public static final int SHOWDATA = 4;

    /**
     * Loading view
     */
    public View loadingView;
    /**
     * Content view
     */
    public View contentView;
    /**
     * Net work error view
     */
    public View networkErrorView;
    /**
     * Server error view
     */
    public View serverErrorView;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        Logger.e("SuperActivity", "setContentView: ");
        // Goes through BaseActivity's resource overload, so the framework layout, not the subclass
        // layout, becomes the wrapped root.
        super.setContentView(R.layout.lib_framework_activity_super);
        LinearLayout llBaseParent = (LinearLayout) findViewById(R.id.base_parent_view);
        // On a repeat call the previous content view is detached before the new one is inflated
        // into the same field.
        if (contentView != null) {
            llBaseParent.removeView(contentView);
        }
        // Inflated with no parent, so MATCH_PARENT_PARAMS on the next line supplies its layout
        // params instead of the layout root's attributes.
        contentView = getLayoutInflater().inflate(layoutResID, null);
        llBaseParent.addView(contentView, MATCH_PARENT_PARAMS);
    }

    /**
     * Hidden error view
     */
    public void hideErrorViews() {
        // Null checks are needed because each error view exists only after its show method has
        // inflated it once.
        if (serverErrorView != null) {
            serverErrorView.setVisibility(View.GONE);
        }

        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Hide loading
     */
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hide network view
     */
    public void hideNetworkErrorView() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Hide server view
     */
    public void hideServerErrorView() {
        if (serverErrorView != null) {
            serverErrorView.setVisibility(View.GONE);
        }
    }

    public boolean isLoadingShown() {
        // isShown also requires every ancestor to be visible, so this is false before the first
        // showLoadingView and whenever a parent is hidden.
        return loadingView != null && loadingView.isShown();
    }

    public void showContentView() {
        // contentView is set only by setContentView(int), so that call must come first.
        contentView.setVisibility(View.VISIBLE);

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        hideErrorViews();
    }

    /**
     * Show loading view
     * @param isTransparent is transparent
     */
    public void showLoadingView(boolean isTransparent) {
        hideErrorViews();

        // A ViewStub can be inflated only once, after which it leaves the hierarchy; caching the
        // result is what lets later calls reuse the view.
        if (loadingView == null) {
            ViewStub vsLoading = (ViewStub) findViewById(R.id.loadingView);
            loadingView = vsLoading.inflate();
            // Returning true consumes every touch, so views beneath the loading view cannot be
            // tapped while it is visible.
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        // Transparent shows whatever is drawn behind the loading view while still blocking
        // touches; white covers it.
        if (isTransparent) {
            loadingView.setBackgroundColor(getResources().getColor(R.color.lib_framework_transparent));
        } else {
            loadingView.setBackgroundColor(getResources().getColor(R.color.lib_framework_white));
        }

        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Show Network view
     */
    public void showNetworkErrorView() {
        hideServerErrorView();
        hideLoadingView();

        // Listeners are attached only on this first inflation, so each button gets exactly one
        // handler.
        if (networkErrorView == null) {
            ViewStub vsError = (ViewStub) findViewById(R.id.networkErrorView);
            networkErrorView = vsError.inflate();

            networkErrorView.findViewById(R.id.webview_error_hint_refresh_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onRetry();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            networkErrorView.findViewById(R.id.webview_error_hint_detect_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Opens the /app/systemdetected route with this activity as context; the
                    // server error view has the same button.
                    RouterHelper2.getInstance().build("/app/systemdetected").navigation(SuperActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the refresh buttons of both error views; the error view stays visible until the
     * subclass calls another show method.
     */
    public abstract void onRetry();

    /**
     * Show server error view
     */
    public void showServerErrorView() {
        // Mirrors showNetworkErrorView with the server error stub and its refresh and detect
        // buttons.
        hideNetworkErrorView();
        hideLoadingView();

        if (serverErrorView == null) {
            ViewStub vsError = (ViewStub) findViewById(R.id.serverErrorView);
            serverErrorView = vsError.inflate();

            serverErrorView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onRetry();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            serverErrorView.findViewById(R.id.detect).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    RouterHelper2.getInstance().build("/app/systemdetected").navigation(SuperActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        serverErrorView.setVisibility(View.VISIBLE);
    }

}
