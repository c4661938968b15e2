package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.R;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoPlayer: players that share the one global video manager.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    private static GSYVideoBaseManager sManager;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        if (sManager == null) {
            sManager = new GSYVideoBaseManager() {
                {
                    context = getContext().getApplicationContext();
                }
            };
        }
        return sManager;
    }

    @Override
    public void releaseVideos() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    @Override
    public int getFullId() {
        return R.id.custom_full_id;
    }

    @Override
    public int getSmallId() {
        return R.id.custom_small_id;
    }
}
