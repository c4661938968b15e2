/*
 * Keeps one process-wide list of web page lifecycle listeners and broadcasts page start, resume
 * and pause events to each of them in the order they were added. Registration ignores null and any
 * listener already present by identity, so a listener is called at most once per event. Removal
 * also matches by identity, and the three notify methods only walk the list.
 */
package app.hybrid.lifecycle;

import android.app.Activity;

import com.cyvonex.app.lib.hybrid.iinterface.WebLifecycleChangeListener;

import java.util.ArrayList;
import java.util.List;

public class WebLifecycleRegistry {

    public static List<WebLifecycleChangeListener> listeners = new ArrayList<>();


    public static void addListener(WebLifecycleChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are detected with ==, not equals, so two distinct objects that are equal can
        // both be registered and both get every event.
        for (WebLifecycleChangeListener lifecycleChangedListener : listeners) {
            if (lifecycleChangedListener == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    public static void removeListener(WebLifecycleChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Walks by index so entries can be removed mid-loop; add keeps at most one identical
        // entry, yet the loop would still remove every match.
        for (int i = 0; i < listeners.size(); ++i) {
            WebLifecycleChangeListener lifecycleChangedListener = listeners.get(i);
            if (lifecycleChangedListener == listener) {
                listeners.remove(i);
                // stay on the same index, the next element has shifted into it
                --i;
            }
        }
    }


    public static void notifyPageStart(final Activity activity, final String pageTag, final String pageName) {
        for (WebLifecycleChangeListener listener : listeners) {
            listener.onPageStart(activity, pageTag, pageName);
        }
    }

    public static void notifyPageResume(final Activity activity, final String pageTag, final String pageName) {
        for (WebLifecycleChangeListener listener : listeners) {
            listener.onPageResume(activity, pageTag, pageName);
        }
    }

    public static void notifyPagePause(final Activity activity, final String pageTag, final String pageName) {
        for (WebLifecycleChangeListener listener : listeners) {
            listener.onPagePause(activity, pageTag, pageName);
        }
    }


}
