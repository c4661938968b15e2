/*
 * Process-wide singleton that keeps the current space name and pushes each real change to the
 * registered SpaceListeners.
 */
package ia;

import android.text.TextUtils;

import com.cyvonex.app.preferences.iinterface.SpaceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the name of the preference space in use and tells the listeners when it changes.
 */
public class PreferencesManager {

    private static final PreferencesManager instance = new PreferencesManager();

    /**
     * Copy-on-write, so listeners added during a notification don't break the loop; they hear only
     * later changes.
     */
    private final List<SpaceListener> spaceListeners = new CopyOnWriteArrayList<>();
    private String spaceName = "";

    public static PreferencesManager getInstance() {
        return instance;
    }

    public void addSpaceListener(SpaceListener listener) {
        spaceListeners.add(listener);
    }

    public void switchSpace(String spaceName) {
        // TextUtils.equals treats two nulls as equal, so repeating the same name, null included,
        // notifies nobody.
        if (TextUtils.equals(this.spaceName, spaceName)) {
            return;
        }
        this.spaceName = spaceName;
        for (SpaceListener listener : spaceListeners) {
            listener.onSpaceChanged(spaceName);
        }
    }
}
