/*
 * Forwards every activity resume to StartupTracker; all other lifecycle callbacks are empty.
 */
package setup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import startup.StartupTracker;

/**
 * The Application's activity callbacks: the first screen resumed ends the start.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume of every activity, so the first-screen rule lives in
        // StartupTracker, whose flag lets only the first call after init log.
        StartupTracker.onFirstScreen(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
