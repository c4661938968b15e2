/*
 * Puts white markers over the seek bar of the player at each recording's start time and starts
 * each recording once when normal playback crosses that time. addPoint stores the recording list
 * and sets mCheckBufferUpdate. From then on, every progress tick in setTextAndProgress compares
 * the last and current play positions through checkIsRecord and hands the first match to the
 * VideoRecordCallBack. The isRecord flag on each bean stops a repeat start until clearRecordInfo
 * resets every flag.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.net.bean.RecordInfo;

import java.util.List;

import app.widget.PlayerStateTracker;

public class DynamicPlayer extends CyvoNexPlayer {
    public static final String TAG = "DynamicPlayer";

    /**
     * Overlay container that holds one marker view per recording; it is filled by addPoint.
     */
    private RelativeLayout mPointParent;
    private List<RecordInfo.RecordVideosBean> mRecordVideos;
    private VideoRecordCallBack mVideoRecordCallBack;
    /**
     * Play position from the previous progress tick, in the same unit as
     * getCurrentPositionWhenPlaying; checkIsRecord tests start times inside the window between
     * this and the current position.
     */
    private int mLastPlayPos = 0;
    /**
     * Stays false until addPoint has added at least one marker, so setTextAndProgress never reads
     * mRecordVideos before it is set.
     */
    private boolean mCheckBufferUpdate;

    public DynamicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_dynamic;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mPointParent = findViewById(R.id.point_parent);
    }

    /**
     * 添加点
     *
     * @param recordVideos 录音信息
     */
    public void addPoint(List<RecordInfo.RecordVideosBean> recordVideos) {
        if (recordVideos == null || recordVideos.size() == 0) {
            return;
        }
        // Clears the markers from an earlier call first, so calling addPoint again replaces the
        // markers rather than stacking them.
        mPointParent.removeAllViews();
        mRecordVideos = recordVideos;
        // Usable track width is the parent width minus the seek-bar padding on both sides, so the
        // parent must already be laid out and the duration known when this runs.
        int seekWidth = mPointParent.getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.player_seek_padding) * 2;
        int pointSize = mContext.getResources().getDimensionPixelOffset(R.dimen.player_dynamic_point_size);
        int duration = (int) getDuration();
        for (int i = 0; i < recordVideos.size(); i++) {
            mCheckBufferUpdate = true;
            View point = new View(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pointSize, pointSize);
            // Maps the start time onto the track and centres the marker on it, e.g. width 960,
            // duration 120000, startTime 30000, pointSize 10 gives 30000*960/120000 - 5 = 235 px.
            layoutParams.leftMargin = (int) ((recordVideos.get(i).startTime * seekWidth * 1.0f / duration) - pointSize / 2.0f);
            point.setLayoutParams(layoutParams);
            point.setBackgroundResource(R.drawable.bg_point_white);
            mPointParent.addView(point);
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    public void setTextAndProgress(int secProgress) {
        super.setTextAndProgress(secProgress);
        if (mCheckBufferUpdate) {
            int currentPos = (int) getCurrentPositionWhenPlaying();
            // Only the first recording that matches is started on a tick because of the break
            // below.
            for (int i = 0; i < mRecordVideos.size(); i++) {
                RecordInfo.RecordVideosBean recordVideosBean = mRecordVideos.get(i);
                int startTime = recordVideosBean.startTime;
                if (checkIsRecord(startTime, currentPos, recordVideosBean)) {
                    PlayerStateTracker.logPlayerInfo(TAG, "开始录音");
                    if (mVideoRecordCallBack != null) {
                        // The flag is only set when a callback is registered, so without one the
                        // same recording can match again on later ticks.
                        recordVideosBean.isRecord = true;
                        mVideoRecordCallBack.startRecord(recordVideosBean);
                    }
                    break;
                }
            }
            // Updated on every tick, match or not, so the next window starts where this one ended.
            mLastPlayPos = currentPos;
        }
    }

    /**
     * 是否需要开始录音
     *
     * @param startTime   开始录音的时间
     * @param currentPos  当前进度
     * @param recordVideo 录音的信息
     * @return true 需要 、false 不需要
     */
    public boolean checkIsRecord(int startTime, int currentPos, RecordInfo.RecordVideosBean recordVideo) {
        PlayerStateTracker.logPlayerInfo(TAG, "record startTime:" + startTime + "  currentPlayPos:" + currentPos + "  lastPlayPos:" + mLastPlayPos);
        // True only when the start time lies in [last, current) and the step is under 1000, so a
        // seek that jumps past a start time does not trigger it; e.g. last 4800, current 5100,
        // start 5000 passes.
        boolean needStartRecord = startTime >= mLastPlayPos && startTime < currentPos && (currentPos - mLastPlayPos < 1000);
        if (needStartRecord && recordVideo.isRecord) {
            PlayerStateTracker.logPlayerInfo(TAG, "！！！！触发ijk异常，已经打开过录音，直接跳过！！！！");
            return false;
        }
        return needStartRecord;
    }

    /**
     * 清除录音相关信息
     */
    public void clearRecordInfo() {
        if (mRecordVideos == null) {
            return;
        }
        // Resets every bean so that the next pass over a start time can start its recording again.
        for (RecordInfo.RecordVideosBean videosBean : mRecordVideos) {
            videosBean.isRecord = false;
        }
    }

    public void setVideoRecordCallBack(VideoRecordCallBack videoRecordCallBack) {
        mVideoRecordCallBack = videoRecordCallBack;
    }

    public interface VideoRecordCallBack {
        void startRecord(RecordInfo.RecordVideosBean recordVideosBean);
    }
}
