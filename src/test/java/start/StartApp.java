package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README, "Start"): starts the app from its manifest, the Application and then
 * the launcher activity, and prints what the screen shows until the splash has made its choice.
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(ManifestAppRunner.class)
public class StartApp {

    /**
     * The splash waits 1.2 s before it asks for consent or moves on.
     */
    private static final long SPLASH_WAIT = 1500;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String named = ManifestAppRunner.manifestApplication();
        System.out.println("application: " + app.getClass().getName()
                + (ManifestAppRunner.manifestApplicationInBuild() ? "" : " (the manifest's " + named + " is not in the build yet)"));

        String launcher = Screen.launcher(app);
        if (launcher == null || !ManifestAppRunner.inBuild(launcher)) {
            System.out.println("launcher: " + launcher + " is not in the build yet");
            return;
        }
        System.out.println("launcher: " + launcher);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        print(activity);

        Screen.after(SPLASH_WAIT);
        print(activity);
        Dialog dialog = Screen.dialog();
        if (dialog != null) {
            System.out.println("dialog:");
            for (String text : Screen.texts(dialog)) {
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
