/*
 * Checks that SuperActivity shows one state view at a time, loading, network error or content, and
 * that the error view's refresh control calls onRetry. Page is a minimal subclass that sets the
 * loading layout and counts retries.
 */
package com.cyvonex.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.cyvonex.app.framework.activity.SuperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {

    public static class Page extends SuperActivity {
        /**
         * Counts onRetry calls so the test can see the click reached it.
         */
        int retries;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lib_framework_loading);
        }

        @Override
        public void onRetry() {
            retries++;
        }
    }

    @Test
    public void oneStateViewAtATimeAndRefreshRetries() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        page.showLoadingView(false);
        assertTrue(page.isLoadingShown());

        page.showNetworkErrorView();
        assertFalse(page.isLoadingShown());
        // Showing the error view must hide the loading view and make networkErrorView visible.
        assertEquals(View.VISIBLE, page.networkErrorView.getVisibility());

        page.networkErrorView.findViewById(R.id.webview_error_hint_refresh_textview).performClick();
        assertEquals(1, page.retries);

        page.showContentView();
        // Returning to content hides the error view with GONE.
        assertEquals(View.GONE, page.networkErrorView.getVisibility());
    }
}
