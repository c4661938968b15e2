/*
 * One lazily created instance per process holds a thread-safe url-to-page map. start is where
 * filling happens and clear empties the map, so once clear runs at logout, nothing preloaded for
 * one user is left for the next.
 */
package user;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hybrid pages' preloader: keeps the pages fetched ahead for the signed-in user, by url.
 * Logout clears them.
 */
public class PreloadManager {

    private static volatile PreloadManager instance;

    private final Map<String, String> preloadedPages = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads. The second null check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called when a page that asks for preloading opens. The list of pages to fetch ahead is not in
     * the app yet (it comes with the remote config), so there is nothing to fetch.
     */
    public void start() {
    }

    public void clear() {
        preloadedPages.clear();
    }
}
