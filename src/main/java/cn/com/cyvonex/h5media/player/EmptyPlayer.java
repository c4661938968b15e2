/*
 * MultiVideoPlayer subclass with its own player_empty layout that ignores double taps and clears
 * the gesture flags for position, volume and brightness after surface moves. dispatchDraw clips
 * the view to a rounded rectangle when a positive radius is set. setPostLoadingDelayOnce starts a
 * three-second window in which isDelayLoadingStatus answers true and schedules a later status
 * update.
 */
package cn.com.cyvonex.h5media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.player.MultiVideoPlayer;

public class EmptyPlayer extends MultiVideoPlayer {
    public static final String TAG = "EmptyPlayer";
    private boolean mIgnoreWifiDialog;
    // 圆角
    private int mRadius;

    private boolean mIgnoreSeekStatusOnce;
    private long mCheckStatusTime;

    public EmptyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyPlayer(Context context) {
        super(context);
    }

    public EmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_empty;
    }

    @Override
    public void touchDoubleUp() {
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Clearing these after the parent's move handling leaves all three flags false once this
        // call returns, whatever the parent set.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clipping comes before super so the children drawn next are cut to the rounded shape.
        drawRadius(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawRadius(Canvas canvas) {
        if (mRadius <= 0) return;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        // On API 26 and later the one-argument clipPath is used; older versions pass
        // Region.Op.REPLACE, which replaces the current clip with the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
    }

    public void setBottomVisible(int visible) {
        View bottomLayout = findViewById(R.id.empty_layout_bottom);
        bottomLayout.setVisibility(visible);
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    @Override
    public boolean ignoreWifiDialog(){
        return mIgnoreWifiDialog;
    }

    public void setIgnoreWifiDialog(boolean ignoreWifiDialog){
        this.mIgnoreWifiDialog = ignoreWifiDialog;
    }

    public void setPostLoadingDelayOnce(boolean postLoadingDelayOnce){
        this.mIgnoreSeekStatusOnce = postLoadingDelayOnce;
        mCheckStatusTime = System.currentTimeMillis();
    }

    /**
     * Example: flag set at t=1000 ms, a call at t=2200 gives offset 1200 < 3000, so a check is
     * posted 1800 ms later and true is returned; a call at t=4500 gives 3500 and returns false.
     * The flag is not cleared here.
     */
    public boolean isDelayLoadingStatus() {
        long current = System.currentTimeMillis();

        long offset = current - mCheckStatusTime;

        if (mIgnoreSeekStatusOnce && offset < 3000L) {
            postDelayed(() -> {
                if (getCurrentState() == 3 && getStatusListenr() != null ) {
                    getStatusListenr().setState(3);
                }
            }, 3000L - offset);
            return true;
        }
        return false;
    }
}
