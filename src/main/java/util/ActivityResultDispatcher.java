/*
 * Whoever starts a request registers a listener under its request code, and each result forwarded
 * here goes to that listener after it is removed.
 */
package util;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands an activity result to whoever started that request (by request code), once.
 */
public class ActivityResultDispatcher {

    public interface ResultListener {
        void onActivityResult(int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final SparseArray<ResultListener> listeners = new SparseArray<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(int requestCode, ResultListener listener) {
        // A second registration under the same code replaces the first listener.
        listeners.put(requestCode, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultListener listener = listeners.get(requestCode);
        if (listener != null) {
            // Removing first means a result is delivered at most once. A listener that registers
            // again for the same code inside its callback keeps that new registration.
            listeners.remove(requestCode);
            listener.onActivityResult(resultCode, data);
        }
    }
}
