/*
 * Drives a radio player's disk-style visuals. It runs decorative animators inflated from
 * resources, three rotators that spin the disk, the disk background and the summary image forever,
 * and a bar that swings between -25 and 0 degrees. init must run first to store the context and
 * root view, look up the child views and build every animator. After that, callers set playing and
 * ready and call refreshState and updateBarRotation. stopAnimations cancels the decorations and
 * rotators.
 */
package app.radio;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.com.cyvonex.fm.radio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RadioDiskAnimator {

    //animator资源动画
    public final List<Animator> animators = new ArrayList<>();
    //需要animator资源动画的View
    public final List<View> views = new ArrayList<>();

    public View playerView;
    //转盘内部view
    public ImageView audioDiskView;
    public ImageView barView;
    public ImageView diskBgView;
    public View summaryParentView;
    public View detailParentView;
    public ValueAnimator barRotator, diskRotator, diskBgRotator, summaryRotator;

    public Context context;

    public boolean playing = false;//是否正在播放
    public boolean ready = false;

    /**
     * Needs context and playerView, so it works only after init has assigned them. The animator
     * and its view are appended to the two lists at the same index.
     */
    public void loadAnimator(int viewId, int animTarget) {
        Animator animator = AnimatorInflater.loadAnimator(context, animTarget);
        animator.setStartDelay(50);
        View view = playerView.findViewById(viewId);
        animator.setTarget(view);

        animators.add(animator);
        views.add(view);
    }

    /**
     * Makes one full turn every 3000 ms with linear timing and repeats forever, so the spin speed
     * stays constant. The rotator is returned unstarted.
     */
    public final ValueAnimator createDiskRotator(View view) {
        ValueAnimator diskRotator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        diskRotator.setRepeatCount(ValueAnimator.INFINITE);
        diskRotator.setInterpolator(new LinearInterpolator());
        diskRotator.setStartDelay(50);
        diskRotator.setDuration(3000);
        return diskRotator;
    }

    public void init(Context context, View playerView) {
        this.context = context;
        this.playerView = playerView;

        detailParentView = playerView.findViewById(R.id.player_detail_parent);
        summaryParentView = this.playerView.findViewById(R.id.fm_player_summary_img_parent);
        diskBgView = this.playerView.findViewById(R.id.iv_fm_disk_bg);
        audioDiskView = this.playerView.findViewById(R.id.sdv_fm_audio_disk);

        barView = this.playerView.findViewById(R.id.iv_fm_bar);
        // Starts the bar at -25 degrees, the same resting angle updateBarRotation animates back to
        // when playback stops.
        barView.setRotation(-25);
        barView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A bottom-left pivot depends on the measured height, which is known only
                        // after layout. The listener removes itself so the pivot is set once.
                        barView.setPivotX(0);
                        barView.setPivotY(barView.getHeight());
                        barView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // Must follow the view lookups, because the rotators bind to barView, audioDiskView,
        // diskBgView and summaryParentView.
        setupAnimators();

    }

    public final void setupAnimators() {
        loadAnimator(R.id.fm_star1, R.animator.fm_star_one);
        loadAnimator(R.id.fm_star2, R.animator.fm_star_two);
        loadAnimator(R.id.fm_dot1, R.animator.fm_dot_one);
        loadAnimator(R.id.fm_dot2, R.animator.fm_dot_two);
        loadAnimator(R.id.fm_music, R.animator.fm_music);

        // A 400 ms swing. updateBarRotation replaces these values before each run.
        barRotator = ObjectAnimator.ofFloat(barView, "rotation", -25f, 0f);
        barRotator.setDuration(400);

        diskRotator = createDiskRotator(audioDiskView);
        diskBgRotator = createDiskRotator(diskBgView);
        summaryRotator = createDiskRotator(summaryParentView);
    }

    public void stopAnimations() {
        toggleAnimators(false, this.animators);
        // Cancelling ends the rotators instead of pausing them, so the next toggleRotators(true)
        // starts them from 0 degrees rather than resuming.
        toggleAnimators(false, Arrays.asList(this.diskRotator, this.diskBgRotator, this.summaryRotator));
    }

    /**
     * Starting skips animators that are already started, so a running one is not restarted.
     * Stopping cancels every animator unconditionally.
     */
    public void toggleAnimators(boolean play, List<Animator> animators) {
        for (Animator value : animators) {
            if (play) {
                if (!value.isStarted()) {
                    value.start();
                }
            } else {
                value.cancel();
            }
        }
    }

    /**
     * Pausing keeps the current angle, so a later resume continues the spin from there. An
     * animator that was never started, or was cancelled, is started from the beginning.
     */
    public void toggleRotators(boolean play, ValueAnimator... animators) {
        for (ValueAnimator value : animators) {
            if (play) {
                if (value.isPaused()) {
                    value.resume();
                } else if (!value.isStarted()) {
                    value.start();
                }
            } else {
                if (value.isStarted()) {
                    value.pause();
                }
            }
        }
    }

    public void updateBarRotation() {
        if (playing) {
            barRotator.cancel();
            // Animates from the bar's current angle, so reversing mid-swing does not jump. For
            // example, a bar at -10 degrees when playback stops moves from -10 to -25. The swing
            // still takes 400 ms whatever the distance.
            barRotator.setFloatValues(barView.getRotation(), 0f);
            barRotator.start();
        } else {
            barRotator.cancel();
            barRotator.setFloatValues(barView.getRotation(), -25f);
            barRotator.start();
        }
    }

    public void refreshState() {
        // The decorations are shown and the disks spin only when playing, ready and a visible
        // detail view all hold. Otherwise the decoration views are set to GONE and their animators
        // cancelled, while the disks pause at their current angle.
        if (playing && ready && detailParentView.getVisibility() == View.VISIBLE) {
            setViewsVisible(true, this.views);
            toggleAnimators(true, this.animators);
            toggleRotators(true, diskRotator, diskBgRotator);

        } else {
            setViewsVisible(false, this.views);
            toggleAnimators(false, this.animators);
            toggleRotators(false, diskRotator, diskBgRotator);
        }

        //音频简介仅在playing和ready时转动，不受详情页是否可见影响
        toggleRotators(playing && ready, summaryRotator);

    }

    /**
     * b chooses VISIBLE or GONE for every view in the list.
     */
    public final void setViewsVisible(boolean b, List<View> views1) {
        for (View view : views1) {
            view.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }


}
