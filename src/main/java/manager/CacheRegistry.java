/*
 * Keeps a static map from player key to its own manager, created on first request and released on
 * removal. Playback runs through each instance's ReusablePlayerManager, and seeks use the accuracy
 * that the last getInstance call for that key chose.
 */
package manager;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.com.cyvonex.media.R;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import player.ReusablePlayerManager;

/**
 * One video manager per player key, so several players play side by side; each keeps its own
 * MediaPlayer, which is reused across sources once reuse is enabled.
 */
public class CacheRegistry extends GSYVideoBaseManager {

    /**
     * View ids for the small-window and full-screen copies; backFromFull looks up FULLSCREEN_ID.
     */
    public static final int SMALL_ID = R.id.custom_small_id;
    public static final int FULLSCREEN_ID = R.id.custom_full_id;

    /**
     * getInstance and removeByKey change it under the class lock, since both are static
     * synchronized.
     */
    public static final Map<String, CacheRegistry> cacheMap = new HashMap<>();

    private final ReusablePlayerManager reusablePlayerManager = new ReusablePlayerManager();
    private boolean accurateSeek;

    public static synchronized CacheRegistry getInstance(String key, boolean accurateSeek) {
        CacheRegistry registry = cacheMap.get(key);
        if (registry == null) {
            registry = new CacheRegistry();
            cacheMap.put(key, registry);
        }
        // Set on every call, so the latest caller decides: getInstance("a", true) then
        // getInstance("a", false) leaves one manager with accurate seeking off.
        registry.accurateSeek = accurateSeek;
        return registry;
    }

    /** Stops the player of that key and frees its MediaPlayer. */
    public static synchronized void removeByKey(String key) {
        // Removed first, so a later getInstance for the key builds a new manager; an unknown key
        // does nothing.
        CacheRegistry registry = cacheMap.remove(key);
        if (registry == null) {
            return;
        }
        if (registry.listener() != null) {
            registry.listener().onCompletion();
        }
        registry.releaseMediaPlayer();
    }

    /**
     * Leaves full screen for the player of that key: removes the full-screen copy and gives the
     * manager back to the player it came from. False when it is not in full screen.
     */
    public static boolean backFromFull(Context context, String key) {
        Activity activity = CommonUtil.scanForActivity(context);
        CacheRegistry registry = cacheMap.get(key);
        if (activity == null || registry == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View full = content.findViewById(FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        content.removeView(full);
        // Clearing lastListener after the swap stops a second call from restoring it again; true
        // is returned even when there is no listener to restore.
        if (registry.lastListener() != null) {
            registry.setListener(registry.lastListener());
            registry.setLastListener(null);
        }
        return true;
    }

    public void setAppContext(Context context) {
        this.context = context;
    }

    public void enableReuse() {
        reusablePlayerManager.setReuse(true);
    }

    @Override
    protected IPlayerManager getPlayManager() {
        // The base manager drives playback through this instance, so enableReuse affects only this
        // key's player.
        return reusablePlayerManager;
    }

    @Override
    public void seekTo(long time) {
        MediaPlayer mediaPlayer = reusablePlayerManager.getMediaPlayer();
        // Before the player is prepared, the seek is simply dropped.
        if (prepared) {
            // Accurate seeking lands on the exact frame; otherwise on the key frame before it.
            mediaPlayer.seekTo(time, accurateSeek ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
        }
    }
}
