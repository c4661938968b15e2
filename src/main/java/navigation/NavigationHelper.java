/*
 * Sends a newly signed-up account to home through the router and replaces every screen in the task
 * with it.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import router.RouterHelper2;

/**
 * Where a new account goes once the login screens have signed it up.
 */
public class NavigationHelper {

    /**
     * Opens home as the only screen of the task. {@code source} tells which sign-up path calls
     * (every login screen passes 2); home opens the same for all.
     */
    public static void navigate(Context context, int source) {
        // NEW_TASK together with CLEAR_TASK empties the task before home starts, so back cannot
        // return to the login screens. NEW_TASK also lets a context that is not an activity start
        // the screen.
        RouterHelper2.getInstance()
                .build("/app/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }
}
