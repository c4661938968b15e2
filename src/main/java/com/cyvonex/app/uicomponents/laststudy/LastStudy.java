/*
 * Decides whether the weekly last-study pop should load: a stored show date for the current user
 * that falls in this week ends the check at once, otherwise the pop data is fetched from the
 * network. Results go through the optional callback with one of the three codes declared here;
 * network exceptions, business errors and empty payloads all collapse into the error code.
 */
package com.cyvonex.app.uicomponents.laststudy;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.uicomponents.net.NetService;
import com.cyvonex.app.uicomponents.utils.WeekUtils;

import db.GuideSpPrefs;

import lb.UserManager;

import report.ReportLogger;

public class LastStudy {
    public static final int CALLBACK_CODE_SAME_WEEK = 0;
    public static final int CALLBACK_CODE_DATA_SUCCESS = 1;
    public static final int CALLBACK_CODE_DATA_ERROR = 2;
    public interface LastStudyCallback {
        /**
         * 获取结束回调
         * @param code 0: 已有上次记录；1: 请求网络成功；2: 请求失败或数据为空
         * @param data 数据
         */
        void onRequestOver(int code, StudyAddInfo data);
    }
    /**
     * Reports CALLBACK_CODE_SAME_WEEK when the last show date is in the current week; otherwise the
     * pop is requested and its result reported.
     */
    public void loadLastStudy(Context context, LastStudyCallback callback){
        String uid = UserManager.getInstance(context).getUserId();
        String lastWeek = GuideSpPrefs.getLastShowDate(context,uid);

        // An empty stored date means none was recorded for this user, so the week check is skipped
        // and the request is made.
        if (!TextUtils.isEmpty(lastWeek)){
            boolean sameWeek = WeekUtils.isSameWeek(WeekUtils.parseDate(lastWeek));
            if (sameWeek){
                if (callback!=null){
                    callback.onRequestOver(CALLBACK_CODE_SAME_WEEK,null);
                }
                return;
            }
        }
        NetService service = NetClientFactory.getClient().create(NetService.class);
        service.getStudyPop(uid).subscribe(new ParentResultProcessor<StudyAddInfo>() {
            @Override
            public void onSuccess(StudyAddInfo data) {
                // A successful response with no body is treated like a failure rather than passed
                // on with code 1.
                if (data == null) {
                    showFallback(context);
                    return;
                }
                if (callback!=null){
                    callback.onRequestOver(CALLBACK_CODE_DATA_SUCCESS,data);
                }
            }

            // Shared failure path: logs the event under the "falt" key and reports code 2 with
            // null data, so callers must expect null data for codes 0 and 2.
            public final void showFallback(Context context){
                ReportLogger.report(context,"falt");
                if (callback!=null){
                    callback.onRequestOver(CALLBACK_CODE_DATA_ERROR,null);
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException exception) {
                showFallback(context);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable exception) {
                showFallback(context);
                return false;
            }
        });
    }
}
