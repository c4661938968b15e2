/*
 * Holds two Robolectric checks of the framework base classes. One follows a BaseTabFragment's
 * lifecycle events across a detach and an attach. The other follows SuperActivity as it switches
 * between loading, network error and content views. Page is a minimal SuperActivity that shows a
 * loading layout and counts onRetry calls, so the effect of the refresh click can be seen.
 */
package com.cyvonex.app.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.cyvonex.app.framework.activity.SuperActivity;
import com.cyvonex.app.framework.fragment.BaseTabFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {

    public static class Page extends SuperActivity {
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

    public static class Tab extends BaseTabFragment {
    }

    @Test
    public void aTabDetachedAndAttachedAgainStartsItsObserversAgain() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tab tab = new Tab();
        // Resumed, SensorsData's fragment tracking needs android.arch classes that the build does not hold.
        page.getSupportFragmentManager().beginTransaction().add(tab, "tab").setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow();
        List<Lifecycle.Event> events = new ArrayList<>();
        // The observer is added after the commit, yet it still gets ON_CREATE and ON_START, since
        // a Lifecycle replays events up to its current state to each new observer.
        tab.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> events.add(event));

        // Detaching drops the fragment to CREATED, which gives ON_STOP but no ON_DESTROY;
        // attaching brings it back only as far as STARTED because of the max lifecycle.
        page.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();

        assertEquals(Arrays.asList(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP,
                Lifecycle.Event.ON_START), events);
    }

    @Test
    public void oneStateViewAtATimeAndRefreshRetries() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        page.showLoadingView(false);
        assertTrue(page.isLoadingShown());

        // Showing the error view must hide the loading view, since only one state view is shown at
        // a time.
        page.showNetworkErrorView();
        assertFalse(page.isLoadingShown());
        assertEquals(View.VISIBLE, page.networkErrorView.getVisibility());

        // The refresh text inside the error view calls onRetry once per click.
        page.networkErrorView.findViewById(R.id.webview_error_hint_refresh_textview).performClick();
        assertEquals(1, page.retries);

        page.showContentView();
        assertEquals(View.GONE, page.networkErrorView.getVisibility());
    }
}
