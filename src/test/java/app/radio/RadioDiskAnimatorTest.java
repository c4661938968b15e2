/*
 * Checks RadioDiskAnimator's state on a hand-built player view. Animations run only when the
 * animator is ready, playing and the detail view is visible; the summary disk is the exception and
 * ignores the detail view. The tests drive the animator by setting fields and then calling
 * refreshState and updateBarRotation, so each change takes effect only at the next refresh.
 * Pausing pauses the rotators and stops the decorations, and stopAnimations ends everything.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.cyvonex.fm.radio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application hosts this test: VKFMApp's start is not part of it.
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
        // The fields are set by hand instead of through init, so only the animator loaded here is
        // in the lists, at index 0.
        animator.context = context;
        animator.playerView = player;
        // The view id is looked up under playerView and paired with the animator loaded from the
        // given resource.
        animator.loadAnimator(R.id.fm_music, R.animator.fm_music);

        ObjectAnimator loaded = (ObjectAnimator) animator.animators.get(0);
        assertEquals("rotation", loaded.getPropertyName());
        // The rotation property and the 800 ms duration come from the fm_music animator resource.
        assertEquals(800, loaded.getDuration());
        assertSame(music, animator.views.get(0));
        // The loaded animator is pointed at the view that was found.
        assertSame(music, loaded.getTarget());
    }

    // The views of act_fm that RadioDiskAnimator looks up (act_fm itself holds views not in the build).
    private static FrameLayout playerView(Context context) {
        FrameLayout player = new FrameLayout(context);
        // Each id gets a plain ImageView, and init finds its views among these.
        int[] ids = {R.id.player_detail_parent, R.id.fm_player_summary_img_parent, R.id.iv_fm_disk_bg,
                R.id.sdv_fm_audio_disk, R.id.iv_fm_bar, R.id.fm_star1, R.id.fm_star2, R.id.fm_dot1,
                R.id.fm_dot2, R.id.fm_music};
        for (int id : ids) {
            ImageView view = new ImageView(context);
            view.setId(id);
            player.addView(view);
        }
        return player;
    }

    // FMPlayerView: init on inflate, ready on resume, detail shown, then playing changes refresh the
    // state and swing the bar.
    private static RadioDiskAnimator resumedWithDetailShown(Context context) {
        RadioDiskAnimator animator = new RadioDiskAnimator();
        animator.init(context, playerView(context));
        // ready is set directly, as the resume would set it. The first refresh runs while the
        // detail view still has its initial visibility; the second runs after the view is shown.
        animator.ready = true;
        animator.refreshState();
        animator.detailParentView.setVisibility(View.VISIBLE);
        animator.refreshState();
        return animator;
    }

    private static void setPlaying(RadioDiskAnimator animator, boolean playing) {
        // playing is read only on the next refreshState. updateBarRotation then animates the bar
        // toward the playing or the paused angle.
        animator.playing = playing;
        animator.refreshState();
        animator.updateBarRotation();
    }

    @Test
    public void playRunsEverythingPauseHoldsTheDisksAndStopCancelsThem() {
        RadioDiskAnimator animator = resumedWithDetailShown(RuntimeEnvironment.getApplication());
        // The animator is ready and the detail view is shown, but nothing is playing, so the disk
        // is still idle.
        assertFalse(animator.diskRotator.isStarted());

        setPlaying(animator, true);
        for (Animator decoration : animator.animators) {
            assertTrue(decoration.isStarted());
        }
        // The first decoration's view is shown while playing and set to GONE on pause.
        assertEquals(View.VISIBLE, animator.views.get(0).getVisibility());
        assertTrue(animator.diskRotator.isStarted());
        assertTrue(animator.diskBgRotator.isStarted());
        assertTrue(animator.summaryRotator.isStarted());
        // the bar swings onto the disk
        animator.barRotator.end();
        // Playing puts the bar at 0 degrees and pausing puts it at -25. end() jumps the bar
        // animation to its final value before the check.
        assertEquals(0f, animator.barView.getRotation(), 0.01f);

        setPlaying(animator, false);
        for (Animator decoration : animator.animators) {
            assertFalse(decoration.isStarted());
        }
        assertEquals(View.GONE, animator.views.get(0).getVisibility());
        // Pause pauses the rotators rather than cancelling them.
        assertTrue(animator.diskRotator.isPaused());
        assertTrue(animator.summaryRotator.isPaused());
        // and back off it
        animator.barRotator.end();
        assertEquals(-25f, animator.barView.getRotation(), 0.01f);

        // onDestroy
        animator.stopAnimations();
        // After stopAnimations, none of the three rotators reports as started.
        assertFalse(animator.diskRotator.isStarted());
        assertFalse(animator.diskBgRotator.isStarted());
        assertFalse(animator.summaryRotator.isStarted());
    }

    @Test
    public void hiddenDetailStopsTheBigDisksButNotTheSummaryDisk() {
        RadioDiskAnimator animator = resumedWithDetailShown(RuntimeEnvironment.getApplication());
        setPlaying(animator, true);

        // the sheet hides: detail INVISIBLE, then refresh
        animator.detailParentView.setVisibility(View.INVISIBLE);
        // Only the detail view has changed; playing is still true.
        animator.refreshState();

        assertTrue(animator.diskRotator.isPaused());
        assertTrue(animator.diskBgRotator.isPaused());
        assertFalse(animator.animators.get(0).isStarted());
        // The summary disk keeps turning while the detail view is hidden; it is neither stopped
        // nor paused.
        assertTrue(animator.summaryRotator.isStarted());
        assertFalse(animator.summaryRotator.isPaused());
    }

    @Test
    public void nothingTurnsBeforeTheScreenIsResumed() {
        RadioDiskAnimator animator = new RadioDiskAnimator();
        Context context = RuntimeEnvironment.getApplication();
        animator.init(context, playerView(context));
        // ready is never set, so nothing may start even though the animator is playing and the
        // detail view is visible.
        animator.detailParentView.setVisibility(View.VISIBLE);

        setPlaying(animator, true);

        assertFalse(animator.diskRotator.isStarted());
        assertFalse(animator.summaryRotator.isStarted());
        assertFalse(animator.animators.get(0).isStarted());
    }
}
