/*
 * Static facade that hands listener registration and page start, resume and pause events to
 * WebLifecycleRegistry unchanged. It keeps no state of its own, so the listeners and their order
 * live only in the registry's shared list.
 */
package app.hybrid.lifecycle;

import android.app.Activity;

import com.cyvonex.app.lib.hybrid.iinterface.WebLifecycleChangeListener;

public class WebLifecycleNotifier {


    public static void addLifecycleListener(WebLifecycleChangeListener listener) {
        WebLifecycleRegistry.addListener(listener);
    }

    public static void removeLifecycleListener(WebLifecycleChangeListener listener) {
        WebLifecycleRegistry.removeListener(listener);
    }

    /**
     * Every listener registered at call time receives the event synchronously on the calling
     * thread, in the order the listeners were added.
     */
    public static void notifyPageStart(final Activity activity, final String pageTag, final String pageName) {
        WebLifecycleRegistry.notifyPageStart(activity, pageTag, pageName);
    }

    public static void notifyPageResume(final Activity activity, final String pageTag, final String pageName) {
        WebLifecycleRegistry.notifyPageResume(activity, pageTag, pageName);
    }

    public static void notifyPagePause(final Activity activity, final String pageTag, final String pageName) {
        WebLifecycleRegistry.notifyPagePause(activity, pageTag, pageName);
    }

}
