/*
 * Builds a BaseActivity subclass with Robolectric and checks three base behaviours: the
 * placeholder view with its retry button, the loading dialog with its animation, and the
 * half-second click throttle on views the screen registers. RxJava's computation scheduler is
 * swapped for a TestScheduler before the activity is built, so throttle windows move only when the
 * test advances that clock. The plugin hook is reset after each test so it does not leak into
 * other tests.
 */
package com.cyvonex.study.baseelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvonex.study.baseelement.view.EmptyView;
import com.cyvonex.study.utils.ApplicationHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /** A screen as the app writes one: its layout inside the base layout, one clickable view. */
    public static class Screen extends BaseActivity implements IView {
        /**
         * Counts only the clicks that pass the base throttle and reach clickEvent.
         */
        int clicks;

        @Override
        public int setLayoutRes() {
            // A platform layout that holds a single TextView with id text1, so the screen needs no
            // layout of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void handleView() {
        }

        @Override
        public void business() {
        }

        @Override
        public ArrayList<View> returnOnClickView(ArrayList<View> views) {
            // text1 becomes the one view whose clicks the base routes, throttled, to clickEvent.
            views.add(findViewById(android.R.id.text1));
            return views;
        }

        @Override
        public IView getIView() {
            return this;
        }

        @Override
        public void clickEvent(View view) {
            clicks++;
        }

        @Override
        public void noNetwork() {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void error() {
        }
    }

    /**
     * Computation-scheduler work runs on this clock and moves only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private ActivityController<Screen> controller;
    private Screen screen;

    @Before
    public void setUp() {
        // The context is set before the activity is built, so creation already finds it in place.
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        // This must come before setup(): a throttle created during onCreate asks for the
        // computation scheduler at that moment and would get a real one otherwise.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        controller = Robolectric.buildActivity(Screen.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        RxJavaPlugins.reset();
    }

    @Test
    public void showsThePlaceholderWhoseButtonRetriesAndDismissesIt() {
        // A one-element array, because the lambda cannot assign to a local int.
        int[] retries = {0};
        // The noNet kind shows the network-error title and a visible retry button that runs this
        // listener.
        screen.showEmpty(BaseSubstituteEnum.noNet, v -> retries[0]++);

        EmptyView empty = screen.findViewById(R.id.base_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.base_empty_net_error), empty.mTitle.getText().toString());
        assertEquals(View.VISIBLE, empty.getButton().getVisibility());

        empty.getButton().performClick();
        assertEquals(1, retries[0]);

        // Dismissing uses GONE, so the placeholder takes no space afterwards.
        screen.dismissEmpty();
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void showsTheLoadingAnimationUntilDismissed() throws InterruptedException {
        screen.showProgressDialog("Loading");

        assertTrue(screen.getLoadingDialogStatus());
        Dialog dialog = screen.getLoadingDialogUtils().getInstance();
        assertEquals("Loading", ((TextView) dialog.findViewById(R.id.tv_base_loading)).getText().toString());
        LottieAnimationView animation = dialog.findViewById(R.id.lav_base_loading);
        // The asset loads on Lottie's own thread and arrives through the main looper.
        for (int i = 0; i < 200 && animation.getComposition() == null; i++) {
            // The loop runs at most 200 rounds of 10 ms, about two seconds, and stops early once
            // the composition arrives.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(animation.getComposition());

        screen.dismissProgressDialog();
        assertFalse(screen.getLoadingDialogStatus());
    }

    @Test
    public void passesOneClickPerHalfSecondToTheView() {
        View button = screen.findViewById(android.R.id.text1);

        button.performClick();
        // The second click falls in the same 500 ms window and is dropped, so the count stays at
        // 1.
        button.performClick();
        assertEquals(1, screen.clicks);

        // Moving the test clock by a full 500 ms opens a new window, so the next click counts.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        button.performClick();
        assertEquals(2, screen.clicks);
    }
}
