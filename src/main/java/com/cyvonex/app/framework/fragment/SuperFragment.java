/*
 * Fragment base that switches among six page states by toggling the visibility of layout fields
 * the subclass assigns. showLayout makes the layout for the given action VISIBLE and sets every
 * other layout GONE, so at most one state shows at a time. The lifecycle and visibility overrides
 * only pass each callback to the analytics fragment tracking helper after the superclass runs.
 */
package com.cyvonex.app.framework.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *
 * 基类的Fragment
 *
 */
public class SuperFragment extends Fragment {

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
    public static final int NOCONTENT = 3;
    /**
     * Show Content
     */
    public static final int SHOWCONTENT = 4;

    /**
     * Selects mOtherLayout in showLayout, a state beyond the five listed above.
     */
    public static final int OTHER = 5;
    /**
     * Network error layout
     */
    public LinearLayout mErrorPage;

    /**
     * Reload
     */
    public View mReloadTv;
    /**
     * Detect Network
     * */
    public View mDetectTvNet;
    /**
     * Loading layout
     */
    public RelativeLayout mLoadingPage;
    /**
     * No data
     */
    public ViewGroup mNoContentLayout;
    /**
     * Other layout
     */
    public ViewGroup mOtherLayout;
    /**
     * Content layout
     */
    public ViewGroup mContentLayout;
    /**
     * Server error layout
     */
    public LinearLayout mServerErrorPage;

    /**
     * Retry
     */
    public View mRetryTv;
    /**
     * Detect Server
     */
    public View mDetectTvServer;

    /**
     * Show layout
     *
     * @param action action type
     */
    public void showLayout(int action) {

        // The loading, network error, server error and content layouts are dereferenced in every
        // case and must already be assigned, which this class never does; mNoContentLayout and
        // mOtherLayout are null-checked and may be absent. An action outside 0 to 5 matches no
        // case and leaves every visibility unchanged.
        switch (action) {
            // Loading State
            case LOADING:

                // Loading hides the content too, so the page is replaced by the loading layout
                // rather than shown beneath it.
                mLoadingPage.setVisibility(View.VISIBLE);

                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            // Network error
            case ERROR:

                mLoadingPage.setVisibility(View.GONE);

                // Only the network error page is shown; the server error page is hidden so the two
                // never appear together.
                mErrorPage.setVisibility(View.VISIBLE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            // Server error
            case SERVERERROR:

                mLoadingPage.setVisibility(View.GONE);

                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            // No data
            case NOCONTENT:

                mLoadingPage.setVisibility(View.GONE);

                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                // With a null mNoContentLayout this state leaves every layout hidden, including
                // the content.
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.VISIBLE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            // Show Content
            case SHOWCONTENT:

                mLoadingPage.setVisibility(View.GONE);

                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.GONE);
                // Only SHOWCONTENT makes mContentLayout visible; loading and every error state
                // hide it.
                mContentLayout.setVisibility(View.VISIBLE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;
            case OTHER:
                mLoadingPage.setVisibility(View.GONE);

                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                // As with NOCONTENT, a null mOtherLayout here means nothing is shown.
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Tracking runs after super.onPause, and likewise after super in each override below.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike BaseTabFragment, this is not final and adds no seen or hide callbacks; it only
        // forwards the hint to tracking.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
