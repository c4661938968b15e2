/*
 * Sends per-child progress reports to the media service: marking a video as seen, and pushing the
 * play position of an FM audio. Both read the current kid from AccountHelper and return without
 * any request when there is none. Requests run on the io scheduler and deliver results on the main
 * thread. The outcome is only logged, except that the video call can also pass it to a
 * RequestResult.
 */
package cn.com.cyvonex.media.net.http;

import account.AccountHelper;

import cn.com.cyvonex.media.net.bean.VideoSeenBean;

import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;

import app.widget.PlayerStateTracker;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import mediaapi.MediaApiProvider;

public class MediaNetUtils {
    /**
     * Fire-and-forget form of saveVideoSeenStatus, whose result is only logged.
     */
    public static void markVideoSeen(BaseActivity activity, String videoId) {
        saveVideoSeenStatus(activity, videoId, null);
    }

    /**
     * With no current kid this returns before any request, so requestResult is never called in
     * that case; otherwise it gets true on success and false on failure.
     */
    public static void saveVideoSeenStatus(BaseActivity activity, String videoId, RequestResult requestResult) {
        HashMap<String, Object> params = new HashMap<>();
        Kids currentKid = AccountHelper.INSTANCE.getCurrentKid();
        if (currentKid == null) {
            return;
        }
        params.put("studentId", currentKid.getKidId());
        params.put("videoId", videoId);
        // The ids travel as query parameters, and the subscription is bound to the activity's
        // lifecycle, so a result arriving after that lifecycle ends may never reach requestResult.
        MediaApiProvider.getService().getAlreadySeen(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<VideoSeenBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseModle<VideoSeenBean> data) {
                        if (requestResult != null) {
                            requestResult.onResult(true);
                        }
                        PlayerStateTracker.logPlayerInfo("DynamicPlayer", "保存已读状态 onSuccess");
                    }

                    @Override
                    public void onFailure(Throwable throwable, boolean retry) {
                        if (requestResult != null) {
                            requestResult.onResult(false);
                        }
                        PlayerStateTracker.logPlayerInfo("DynamicPlayer", "保存已读状态 onFailure");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports how far the current child got into an FM audio; like markVideoSeen, the outcome is
     * only logged, and without a current kid nothing is sent.
     */
    public static void pushFmProcessInfo(long fmId, long time) {
        Kids currentKid = AccountHelper.INSTANCE.getCurrentKid();
        if (currentKid == null) {
            return;
        }
        // Unlike saveVideoSeenStatus, this call is not tied to an activity's lifecycle and needs
        // no activity to run.
        MediaApiProvider.getService().pushFmProcessInfo(fmId, time, currentKid.getKidId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseModle<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseModle<Boolean> data) {
                        PlayerStateTracker.logPlayerInfo("FMPlayer", "上报收听进度 onSuccess");
                    }

                    @Override
                    public void onFailure(Throwable throwable, boolean retry) {
                        PlayerStateTracker.logPlayerInfo("FMPlayer", "上报收听进度 onFailure");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives true after a successful response and false after a failure; it is not called at all
     * when there is no current kid.
     */
    public interface RequestResult {
        void onResult(boolean result);
    }
}
