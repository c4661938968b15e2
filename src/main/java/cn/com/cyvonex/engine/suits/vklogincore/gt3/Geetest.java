/*
 * Drives the captcha SDK from any thread. Each public method posts a message to a Handler on the
 * activity's main looper, and the handler creates, configures, starts and dismisses the SDK dialog
 * there. The constructor queues the creation, so register JSON and start messages posted
 * afterwards run once the SDK object exists, in posting order. SDK listener events become
 * CaptchaCheckCallback calls: a dialog result reports the three geetest fields as a success,
 * closing reports a cancel and a failure reports an error. After dismiss, release drops the
 * handler, activity and callback, and the posting methods then return without effect.
 */
package cn.com.cyvonex.engine.suits.vklogincore.gt3;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Geetest {
    private static final int MESSAGE_WHAT_START_GEETEST = 1;
    private static final int MESSAGE_WHAT_FINISH_GEETEST = 2;
    private static final int MESSAGE_WHAT_CLOSE_GEETEST = 4;
    private static final int MESSAGE_WHAT_CREATE_GEETEST = 8;
    private static final int MESSAGE_WHAT_SETAPI1JSON = 16;
    private static final int MESSAGE_WHAT_DIALOG_DISMISS = 32;

    /**
     * Held weakly so a pending captcha does not keep a finished activity alive; the create, start
     * and dismiss steps recheck it.
     */
    private WeakReference<Activity> mActivity;
    private Handler mainHandler;
    private GT3GeetestUtils gt3GeetestUtilsBind;
    private GT3ConfigBean gt3ConfigBean;
    private CaptchaCheckCallback callback;

    private GT3Listener listener;

    public Geetest(Activity activity) {
        // A null activity leaves mainHandler null, so every posting method becomes a no-op.
        if (activity == null) {
            return;
        }

        this.mActivity = new WeakReference<>(activity);
        // Bound to the main looper so SDK calls run on the UI thread, whichever thread built this
        // object.
        this.mainHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case MESSAGE_WHAT_CREATE_GEETEST: {

                        // If the activity is gone nothing is created; gt3GeetestUtilsBind stays
                        // null, so the later start and register steps skip themselves.
                        if (mActivity == null
                                || mActivity.get() == null
                                || mActivity.get().isFinishing()
                        ) {
                            return;
                        }


                        gt3GeetestUtilsBind = new GT3GeetestUtils(mActivity.get());
                        gt3ConfigBean = new GT3ConfigBean();
                        gt3ConfigBean.setPattern(1);
                        // Touching outside the dialog does not cancel it.
                        gt3ConfigBean.setCanceledOnTouchOutside(false);
                        gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(true);


                        listener = new GT3Listener() {
                            @Override
                            public void onButtonClick() {
                                gt3GeetestUtilsBind.getGeetest();
                            }

                            @Override
                            public void onDialogResult(String result) {
                                super.onDialogResult(result);
                                if (callback != null) {

                                    Map<String, String> resultMap = new HashMap<>();

                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Keys are read in a fixed order: if geetest_validate is
                                        // missing, only geetest_challenge is in the map when it is
                                        // reported.
                                        resultMap.put("geetest_challenge", jsonObject.getString("geetest_challenge"));
                                        resultMap.put("geetest_validate", jsonObject.getString("geetest_validate"));
                                        resultMap.put("geetest_seccode", jsonObject.getString("geetest_seccode"));

                                    } catch (Exception e) {
                                        // an incomplete result is still reported with whatever was parsed
                                    }

                                    callback.onCaptchaOperateSuccess(resultMap);
                                }

                            }

                            @Override
                            public void onStatistics(String result) {

                            }

                            @Override
                            public void onClosed(int num) {
                                if (callback != null) {
                                    // Any close of the dialog is reported as a cancel, whatever
                                    // num is.
                                    callback.onCaptchaCheckCancel();
                                }

                            }

                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onFailed(GT3ErrorBean result) {
                                if (callback != null) {
                                    // The error bean is not passed on; the callback only learns
                                    // that the check failed.
                                    callback.onCaptchaCheckError();
                                }

                            }

                            @Override
                            public void onReceiveCaptchaCode(int code) {

                            }

                        };
                        gt3ConfigBean.setListener(listener);
                        // init runs before the register JSON is set; a later SETAPI1JSON message
                        // puts it into this same config bean.
                        gt3GeetestUtilsBind.init(gt3ConfigBean);
                    }
                    break;
                    case MESSAGE_WHAT_START_GEETEST: {
                        gt3Start();
                    }
                    break;

                    case MESSAGE_WHAT_SETAPI1JSON : {
                        Object object = msg.obj;
                        gtSetApi1Json(object);
                    }
                    break;

                    case MESSAGE_WHAT_DIALOG_DISMISS: {
                        gt3Dismiss();
                        // release nulls mActivity, so a start or dismiss message still queued
                        // behind this one returns without touching the destroyed SDK object.
                        release();
                    }
                    break;
                    default:
                        break;
                }

            }
        };
        this.mainHandler.obtainMessage(MESSAGE_WHAT_CREATE_GEETEST).sendToTarget();
    }



    /**
     * Skips when the activity is gone or finishing, or when the SDK object was never created.
     */
    private void gt3Dismiss() {

        if (mActivity != null
            && mActivity.get() != null
            && !mActivity.get().isFinishing()
            && gt3GeetestUtilsBind != null
        ) {
            gt3GeetestUtilsBind.dismissGeetestDialog();
        }
    }

    private void gt3Start() {

        if (mActivity != null
            && mActivity.get() != null
            && !mActivity.get().isFinishing()
            && gt3GeetestUtilsBind != null
        ) {
            gt3GeetestUtilsBind.startCustomFlow();
        }
    }

    private void gtSetApi1Json(Object object) {

        if (gt3GeetestUtilsBind == null) {
            return;
        }

        // The cast is unchecked; setRegisterResultJson, the only code that posts this message,
        // passes a JSONObject or null.
        JSONObject jsonObject = object == null ? null : (JSONObject) object;
        gt3ConfigBean.setApi1Json(jsonObject);

    }

    public void closeTest() {
        if (mainHandler == null) {
            return;
        }
        this.mainHandler.obtainMessage(MESSAGE_WHAT_CLOSE_GEETEST).sendToTarget();
    }

    /**
     * Returns at once; dismissal and release follow later on the main thread.
     */
    public void dismiss() {
        if (mainHandler == null) {
            return;
        }
        this.mainHandler.obtainMessage(MESSAGE_WHAT_DIALOG_DISMISS).sendToTarget();
    }

    /**
     * Only queues the start; it runs after the create message, which the constructor posted first.
     */
    public void excute() {

        if (mainHandler == null) {
            return;
        }

        this.mainHandler.obtainMessage(MESSAGE_WHAT_START_GEETEST).sendToTarget();

    }

    public void finishTest() {

        if (mainHandler == null) {
            return;
        }

        this.mainHandler.obtainMessage(MESSAGE_WHAT_FINISH_GEETEST).sendToTarget();
    }

    /**
     * Clears the activity, handler and callback, so later posts return early and SDK events are no
     * longer forwarded, then destroys the SDK object.
     */
    public void release() {
        this.mActivity = null;
        this.mainHandler = null;
        this.callback = null;
        if (gt3GeetestUtilsBind != null) {
            gt3GeetestUtilsBind.destory();
        }


    }

    /**
     * Read only when SDK listener events fire, so setting it after construction, as the
     * interceptor does, is enough.
     */
    public void setCheckCallback(CaptchaCheckCallback checkCallback) {
        this.callback = checkCallback;
    }

    /**
     * Posted rather than applied directly, so the config bean receives it after the create message
     * has built it.
     */
    public void setRegisterResultJson(JSONObject object) {
        if (mainHandler == null) {
            return;
        }
        this.mainHandler.obtainMessage(MESSAGE_WHAT_SETAPI1JSON, object).sendToTarget();
    }

}
