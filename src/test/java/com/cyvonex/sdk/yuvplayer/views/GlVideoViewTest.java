/*
 * Checks that GlVideoView hides itself once frames stop arriving, driven by pushed frames on a
 * simulated main-looper clock. Also checks that YuvRenderer sets up three textures when its
 * surface is created.
 */
package com.cyvonex.sdk.yuvplayer.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlVideoViewTest {

    @Test
    public void theViewShowsWithFramesAndHidesAfterThreeSecondsWithout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlVideoView view = new GlVideoView(activity);
        List<String> events = new ArrayList<>();
        view.setVisibleStateListener(new GlVideoView.VisibleStateListener() {
            public void onVisible() {
                events.add("visible");
            }

            public void onINVisible() {
                events.add("invisible");
            }
        });
        activity.setContentView(view);
        // A 4 by 2 frame in 4:2:0 layout: 8 luma bytes plus 2 bytes for each quarter-size chroma
        // plane, 12 in all.
        byte[] frame = new byte[4 * 2 * 3 / 2];

        view.pushVideoData(frame, 4, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        view.pushVideoData(frame, 4, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // The clock stands at 5800 ms but only 2900 ms have passed since the second frame, so the
        // view stays visible because that push restarted the timeout.
        assertEquals(View.VISIBLE, view.getVisibility());

        // Now 3100 ms have passed since the last frame, beyond the three-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, view.getVisibility());
        view.pushVideoData(frame, 4, 2);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The second push came while the view was visible, so it adds no event.
        assertEquals(List.of("visible", "invisible", "visible"), events);
    }

    @Test
    public void theYuvRendererMakesItsThreeTexturesWhenTheSurfaceIsCreated() {
        YuvRenderer renderer = new YuvRenderer();

        renderer.onSurfaceCreated(null, null);

        // The capacity of the textures buffer is read as the number of textures the renderer set
        // up.
        assertEquals(3, renderer.textures.capacity());
    }
}
