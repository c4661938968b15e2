/*
 * Helper for the start tests that reads the app the way a user sees it. It resolves the launcher
 * from the manifest, installs a content provider, lets time pass and drains the main looper. It
 * also flattens the visible text of an activity or of the front dialog into a list. Both texts
 * methods start at the window's decor view and pass it to collect, which walks the view tree depth
 * first, so the texts come out in view order. Callers usually build the launcher, call after, then
 * read dialog and texts.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app shows, read the way a user sees it: the launcher the manifest names, and the text
 * of the visible views of the front activity and of the dialog over it.
 */
public final class Screen {

    private Screen() {
    }

    /**
     * The activity the manifest starts from the launcher.
     */
    public static String launcher(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // With several launcher activities only the first match is used; with none the result is
        // null, and the callers' Class.forName then throws NullPointerException.
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    /**
     * Installs the provider of the manifest that the modules started after the consent rely on
     * (OkDownload's, for the OAID certificate), as a device does before the app starts.
     */
    public static void providers() {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }

    /**
     * Lets the time pass that the app waits for on its own threads, then runs what they posted.
     */
    public static void after(long millis) throws InterruptedException {
        // Real sleeping lets the app's own threads reach their posts; idle then runs what they
        // queued on the main looper, so after(0) only drains what is already queued.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * The dialog in front, or null when none is showing.
     */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning a dialog after it is dismissed, so isShowing decides,
        // and a dismissed dialog counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden text never
        // appears even if a child is itself marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty text is dropped, so an empty TextView adds no blank entry.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
