package com.cyvonex.app.framework.lifecycle;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the live activities in the order they were last resumed, so that code without an
 * Activity at hand (captcha dialog, login page) can find the one on top. Activities report
 * themselves through onCreate, onResume and onDestroy.
 */
public class BaseActivityLifecycle {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void onCreate(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    public static synchronized void onResume(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    public static void onPause(Activity activity) {
    }

    public static synchronized void onDestroy(Activity activity) {
        remove(activity);
    }

    /**
     * The most recently resumed (or created) activity that is still alive, or null.
     */
    public static synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static Context getCurrentContext() {
        return getTopActivity();
    }

    private static void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }
}
