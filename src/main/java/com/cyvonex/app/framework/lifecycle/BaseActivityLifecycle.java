/*
 * Base activities forward their lifecycle calls here. onCreate appends to a static list and
 * onDestroy removes from it, while onResume and onPause track the activity in front. The getters
 * answer from this shared state. The focus, result and first-draw hooks only log.
 */
package com.cyvonex.app.framework.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The activities of the base classes, as they report their lifecycle: the ones alive (the last
 * created on top) and the one in front.
 */
public class BaseActivityLifecycle {

    private static final String TAG = "BaseActivityLifecycle";

    /**
     * Kept in creation order, so the last element is the newest live activity. The references stay
     * strong until onDestroy removes them.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Cleared on pause or destroy only if it still points at the same activity, so a late pause of
     * an old activity does not wipe a newer one.
     */
    private static Activity resumedActivity;

    public static void onCreate(Activity activity) {
        activities.add(activity);
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        // For example, if B resumes before A's pause arrives, resumedActivity is already B and
        // stays B.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static void onDestroy(Activity activity) {
        // Removes the first match by equals; an activity that was never added leaves the list
        // unchanged.
        activities.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Logger.debug(TAG, activity.getClass().getSimpleName() + " focus " + hasFocus);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "result " + resultCode + " for request " + requestCode);
    }

    public static void onDispatchDrawEnd(Activity activity) {
        Logger.debug(TAG, activity.getClass().getSimpleName() + " first drawn");
    }

    public static int getActivityCount() {
        return activities.size();
    }

    public static Activity getTopActivity() {
        // Null when no base activity is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The activity in front, or the top one while none is resumed.
     */
    public static Activity getCurrentActivity() {
        return resumedActivity != null ? resumedActivity : getTopActivity();
    }

    public static Context getCurrentContext() {
        // Null when no base activity is alive.
        return getCurrentActivity();
    }

    /**
     * Whether the home screen (route /app/home) is among the live activities.
     */
    public static boolean isHomeReady() {
        // completion resolves the route's destination class. When no route is registered it
        // throws, and the answer is false.
        Postcard home = ARouter.getInstance().build("/app/home");
        try {
            LogisticsCenter.completion(home);
        } catch (RuntimeException e) {
            return false;
        }
        for (Activity activity : activities) {
            // isInstance also matches subclasses of the destination class.
            if (home.getDestination().isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
