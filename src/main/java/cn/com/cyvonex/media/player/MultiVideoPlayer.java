/*
 * Gives each player view its own CacheRegistry playback manager instead of one shared one, so
 * several players can live on a page together. The registry is looked up by the key from getKey,
 * built from play position and play tag, and each lookup passes on the accurate-seek flag and,
 * when set, turns on reuse. Set setReuse and enableAccurateSeek before the base player first asks
 * for its manager. releaseVideos drops the registry entry for the key and destroys the player, and
 * releaseOnReuse first clears the reuse flag on a reusable player manager.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import manager.CacheRegistry;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import player.ReusablePlayerManager;

public class MultiVideoPlayer extends WifiChangePlayer{

    private static final String TAG = "MultiVideo";
    private boolean mEnableAccurateSeek = true;
    /**
     * Read on every getGSYVideoManager call; when true, the registry for this key has enableReuse
     * called on it.
     */
    private boolean mReuse = false;

    /**
     * 只有开启了mReuse，才开启多例模式
     */
    public void setReuse(boolean reuse) {
        mReuse = reuse;
    }

    public void enableAccurateSeek(boolean enable) {
        mEnableAccurateSeek = enable;
    }

    public MultiVideoPlayer(Context context) {
        super(context);
    }

    public MultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * 获取缓存key，在缓存中正确的锁定当前video
     * <p>
     * 为了兼容多例模式，需要key的唯一性，一般用以下方法组合：
     * 1. 当前页面name如：getClass().getSimpleName()
     * 2. 如果在页面有ListView等，需要：name + position
     * 3. 可能有多个播放位置，需要：name + tag
     *
     * @return 在加载数据的位置调获取key
     */
    public String getKey() {
        // -22 is treated as the "position never set" value; it only logs an error, and the key is
        // still built.
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }

        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }

        // E.g. position 3 and tag "home" give "MultiVideo3home"; two players with equal position
        // and tag share one registry.
        return TAG + mPlayPosition + mPlayTag;
    }

    /**
     * 页面销毁了记得调用是否所有的video
     */
    @Override
    public void releaseVideos() {
        // The key has to be built from the same position and tag used when playing, or a different
        // registry entry is removed.
        CacheRegistry.removeByKey(getKey());
        destroyPlayer();
    }

    /**
     * 返回大控件的 ID
     */
    @Override
    public int getFullId() {
        return CacheRegistry.FULLSCREEN_ID;
    }

    /**
     * 根据页面取出正确的ijk.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The application context is set on each lookup, not the view's context, so the registry
        // is not tied to one view's lifetime.
        CacheRegistry registry = CacheRegistry.getInstance(getKey(), mEnableAccurateSeek);
        registry.setAppContext(getContext().getApplicationContext());
        if (mReuse) {
            registry.enableReuse();
        }
        return registry;
    }

    /**
     * 返回小控件的 ID
     */
    @Override
    public int getSmallId() {
        return CacheRegistry.SMALL_ID;
    }

    @Override
    public boolean backFromFull(Context context) {
        return CacheRegistry.backFromFull(context, getKey());
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // In the small-window copy the start button is hidden and its field cleared, so that copy
        // has no start button to use.
        MultiVideoPlayer m = (MultiVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        //隐藏小窗口的开始按钮
        m.mStartButton.setVisibility(GONE);
        m.mStartButton = null;
        return m;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Replaces the base class's audio focus listener with one that does nothing, so focus loss
        // does not pause or stop playback here.
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
    }

    public boolean isEnableAccurate() {
        return mEnableAccurateSeek;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }

    public void releaseOnReuse() {
        IPlayerManager playerManager = getGSYVideoManager().getPlayer();
        // Reuse is turned off on the player manager before releaseVideos, in this order.
        if (playerManager instanceof ReusablePlayerManager) {
            ((ReusablePlayerManager) playerManager).setReuse(false);
        }
        releaseVideos();
    }
}
