/*
 * Process-wide registry of activities, reached through the single static instance and held by weak
 * reference so the list never keeps a screen alive.
 */
package activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screens that registered themselves, held weakly; finished ones drop out as others are added.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            // Pruning happens only here, so a finished screen stays listed until the next add; the
            // same activity added twice is listed twice, and the iterator's remove avoids a
            // ConcurrentModificationException.
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
