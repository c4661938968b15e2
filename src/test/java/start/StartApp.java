/*
 * Runs the manifest's Application and launcher activity under Robolectric and prints to standard
 * output what is on screen. It prints once right after setup and again after SPLASH_WAIT, then
 * prints the lines of any dialog that is showing at that point. It asserts nothing, so it fails
 * only if the launcher cannot be built or a Screen call throws.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.cyvonex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README, "Start"): starts the app from its manifest, the Application and then
 * the launcher activity, and prints what the screen shows until the splash has made its choice.
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The splash waits 1.2 s before it asks for consent or moves on.
     */
    private static final long SPLASH_WAIT = 1500;

    @Test
    public void start() throws Exception {
        // the backend stand-in, as the app's servers
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        String launcher = Screen.launcher(app);
        System.out.println("launcher: " + launcher);
        // Class.forName throws NullPointerException when the manifest names no launcher, and
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        print(activity);

        // The 1500 ms covers the splash's 1.2 s wait with 300 ms to spare before the second print.
        Screen.after(SPLASH_WAIT);
        print(activity);
        Dialog dialog = Screen.dialog();
        if (dialog != null) {
            System.out.println("dialog:");
            for (String text : Screen.texts(dialog)) {
                // Lines after the first in a multi-line text get the same two-space indent as the
                // first line.
                System.out.println("  " + text.replace("\n", "\n  "));
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : Screen.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
