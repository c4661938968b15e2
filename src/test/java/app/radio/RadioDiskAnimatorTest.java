package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.cyvonex.fm.radio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The manifest's VKFMApp is not in the build yet: a plain Application hosts this test.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioDiskAnimatorTest {

    @Test
    public void loadsTheAnimatorOfItsGivenIdFromTheResources() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout player = new FrameLayout(context);
        ImageView music = new ImageView(context);
        music.setId(R.id.fm_music);
        player.addView(music);

        RadioDiskAnimator animator = new RadioDiskAnimator();
        animator.context = context;
        animator.playerView = player;
        animator.loadAnimator(R.id.fm_music, R.animator.fm_music);

        ObjectAnimator loaded = (ObjectAnimator) animator.animators.get(0);
        assertEquals("rotation", loaded.getPropertyName());
        assertEquals(800, loaded.getDuration());
        assertSame(music, animator.views.get(0));
        assertSame(music, loaded.getTarget());
    }
}
