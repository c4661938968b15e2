/*
 * Builds Android property animators for views from fixed keyframe lists or from values the caller
 * supplies. The create methods return a configured animator that the caller must start. The play
 * methods start the animator before returning it. The heartbeat and wobble animators have no
 * target, so the caller must call setTarget before starting them. Every helper except
 * playBounceScaleXY uses a linear interpolator, so the keyframes are spaced evenly in time.
 */
package app.radio;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

/**
 * All methods are static and keep no state, so each call builds a new, independent animator.
 */
public class AnimatorUtils {

    /**
     * There are 20 keyframes over 3000 ms, so consecutive keyframes are about 158 ms apart. The
     * two 1.05 pulses sit at keyframe 8 (about 1263 ms) and keyframe 11 (about 1737 ms). Those
     * positions mirror each other (19 - 8 = 11), so REVERSE repeat mode replays the same beat
     * pattern. A repeat count of -1 means it repeats forever.
     */
    public static ObjectAnimator createHeartbeat() {
        // ObjectAnimator builds the setter name by capitalising the property name, so "ScaleX"
        // resolves to View.setScaleX just as "scaleX" would.
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("ScaleX", 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1.05f, 1f, 1f, 1.05F, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);

        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("ScaleY", 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1.05f, 1f, 1f, 1.05F, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleXValuesHolder, scaleYValuesHolder);
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;
    }

    /**
     * There are 21 keyframes, giving 20 intervals of 80 ms over 1600 ms. The first 8 intervals
     * (640 ms) swing between -25 and 25 degrees, and the last 12 intervals (960 ms) hold at 0,
     * which leaves a pause before each restart.
     */
    public static ObjectAnimator createRotationWobble() {
        ObjectAnimator wobble1 = ObjectAnimator.ofFloat(null, "rotation", 0, -25, 0, 25, 0, -25, 0, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        wobble1.setRepeatCount(ObjectAnimator.INFINITE);
        wobble1.setRepeatMode(ObjectAnimator.RESTART);
        wobble1.setInterpolator(new LinearInterpolator());
        wobble1.setDuration(1600);
        return wobble1;
    }

    /**
     * The values are translationX offsets in pixels relative to the view's layout position. The
     * animator is built with a null target and then bound to the view, and it is not started.
     */
    @NonNull
    public static ObjectAnimator createTranslateX(View view, int duration, int startDelay, float... values) {
        ObjectAnimator translate0 = ObjectAnimator.ofFloat(null, "translationX", values);
        translate0.setInterpolator(new LinearInterpolator());
        translate0.setDuration(duration);
        translate0.setStartDelay(startDelay);
        translate0.setTarget(view);
        return translate0;
    }

    @NonNull
    public static ObjectAnimator createTranslateY(View view, int duration, int startDelay, float... values) {
        ObjectAnimator translate0 = ObjectAnimator.ofFloat(null, "translationY", values);
        translate0.setInterpolator(new LinearInterpolator());
        translate0.setDuration(duration);
        translate0.setStartDelay(startDelay);
        translate0.setTarget(view);
        return translate0;
    }

    /**
     * Starts immediately. The start delay still applies, so the first value is reached only after
     * startDelay ms.
     */
    public static ObjectAnimator playAlpha(View view, int duration, int startDelay, float... values) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(null, "alpha", values);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(duration);
        alpha.setStartDelay(startDelay);
        alpha.setTarget(view);
        alpha.start();
        return alpha;
    }

    public static ObjectAnimator playRotation(View view, int duration, int startDelay, float... values) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(null, "rotation", values);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(duration);
        rotation.setStartDelay(startDelay);
        rotation.setTarget(view);
        rotation.start();
        return rotation;
    }

    /**
     * The same value array drives both axes, so the view keeps its aspect ratio, for example 1 to
     * 1.2 grows width and height alike.
     */
    public static ObjectAnimator createScaleXY(View view, int duration, int startDelay, float... values) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleX, scaleY);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setTarget(view);
        return animator;
    }

    /**
     * Same setup as createScaleXY, but the animator is started before it is returned.
     */
    public static ObjectAnimator playScaleXY(View view, int duration, int startDelay, float... values) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleX, scaleY);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setTarget(view);
        animator.start();
        return animator;
    }

    /**
     * BounceInterpolator makes the scale overshoot-settle near the last value, so with values 0
     * then 1 the view bounces as it reaches full size.
     */
    public static ObjectAnimator playBounceScaleXY(View view, int duration, int startDelay, float... values) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", values);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", values);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleX, scaleY);
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setTarget(view);
        animator.start();
        return animator;
    }


    /**
     * Builds the same animator as createTranslateX and starts it before returning.
     */
    public static ObjectAnimator playTranslateX(View view, int duration, int startDelay, float... values) {
        ObjectAnimator translate0 = ObjectAnimator.ofFloat(null, "translationX", values);
        translate0.setInterpolator(new LinearInterpolator());
        translate0.setDuration(duration);
        translate0.setStartDelay(startDelay);
        translate0.setTarget(view);
        translate0.start();
        return translate0;
    }

    /**
     * Reuses createTranslateY and only adds the start call.
     */
    public static ObjectAnimator playTranslateY(View view, int duration, int startDelay, float... values) {
        ObjectAnimator translate0 = createTranslateY(view, duration, startDelay, values);
        translate0.start();
        return translate0;
    }
}
