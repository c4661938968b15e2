/*
 * OkHttp interceptor that turns a 410 reply asking for a captcha into an interactive check and a
 * retry. When the body's msg is NEED_GEETEST_VERIFY and a top activity is live, it opens a Geetest
 * dialog fed with values from the vk-gt response headers. It then blocks the calling thread on a
 * per-request CountDownLatch until one of three callbacks fires. The three maps, keyed by the
 * original Request, carry the latch, the dialog and the result between that thread and the
 * callbacks. A filled result is sent back as three vk-gt headers on a rebuilt request; an empty
 * result or a cancel ends in an exception.
 */
package cn.com.cyvonex.engine.suits.vklogincore.gt3;

import android.app.Activity;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaCheckInterceptor implements Interceptor {

    private static final String GEETEST_CANCEL_KEY   = "isCancel";
    private static final String GEETEST_CANCEL_VALUE = "true";

    private static final int HTTP_CODE_CAPTCHA_CHECK_ERROR      = 410;
    private static final int HTTP_CODE_CAPTCHA_CHECK_CANCEL     = 413333;

    private ConcurrentMap<Request, CountDownLatch> captchaLockMap                     = new ConcurrentHashMap<>();
    private ConcurrentMap<Request, Geetest> geetestList                               = new ConcurrentHashMap<>();
    private ConcurrentMap<Request, Map<String, String>> geetestOperateResultMap       = new ConcurrentHashMap<>();

    /**
     * Builds the register JSON the dialog needs from the 410 response's headers; a missing header
     * gives 0, "" or false rather than an absent key.
     */
    private JSONObject createApi1Result(Response response) throws JSONException {

        JSONObject result = new JSONObject();
        if (response == null) {
            return result;
        }

        String  initSuccessEx = response.header("vk-gt-initsuccess");
        String  codeEx   = response.header("vk-gt");
        String  challengeEx   = response.header("vk-gt-challenge");
        String  newCaptchaEx   = response.header("vk-gt-newcaptcha");


        // TextUtils.equals is case-sensitive: a header of "true" gives 1, while "TRUE", "1" or no
        // header give 0.
        result.put("success", TextUtils.isEmpty(initSuccessEx) ? 0 : TextUtils.equals(initSuccessEx, "true") ? 1 : 0);
        result.put("challenge", TextUtils.isEmpty(challengeEx) ? "" : challengeEx);
        result.put("gt", TextUtils.isEmpty(codeEx) ? "" : codeEx);
        // Same rule as above, stored as a boolean: only the exact text "true" yields true.
        result.put("new_captcha", TextUtils.isEmpty(newCaptchaEx) ? false : TextUtils.equals(newCaptchaEx, "true") ? true : false);


        return result;
    }

    /**
     * The dismiss is only posted to the dialog's main-thread handler, so the dialog may still be
     * showing when this returns. Removing the latch makes callbacks that fire later find null and
     * return early.
     */
    private void release(final Request request ) {

        if (geetestList.get(request) != null) {
            geetestList.get(request).dismiss();
            geetestList.remove(request);
        }

        captchaLockMap.remove(request);
    }

    @Override
    public Response intercept(Chain chain) throws IOException, SecurityException, CaptchaCheckException {


        final Request request = chain.request();
        request.url().toString();
        final Response response = chain.proceed(request);

        // Every status other than 410 passes through untouched, with its body unread.
        if (response.code() != HTTP_CODE_CAPTCHA_CHECK_ERROR) {
            return response;
        }


        try {

            // A peek leaves the body unread, so a response passed through below keeps it.
            String requestResult = response.peekBody(Long.MAX_VALUE).string();
            JSONObject jsonObject = new JSONObject(requestResult);
            // getString throws JSONException when msg is absent, and the catch then returns the
            // 410 unchanged.
            String errCode = jsonObject.getString("msg");
            final Activity activity = BaseActivityLifecycle.getTopActivity();


            // With no live activity there is nowhere to show the dialog, so the 410 goes back to
            // the caller as is.
            if (!TextUtils.equals(errCode, "NEED_GEETEST_VERIFY")
                || activity == null
                || activity.isFinishing()
            ) {
                return response;
            }


            // A count of one means the first callback to fire releases the wait; any later one
            // finds the latch already open or the entry gone.
            captchaLockMap.put(request, new CountDownLatch(1));
            final Geetest geetest = new Geetest(activity);
            geetestList.put(request, geetest);

            // Also kept in a local, so the header step below reads this same map directly.
            final Map<String, String> geetestOperateResult = new HashMap<>();
            geetestOperateResultMap.put(request, geetestOperateResult);
            JSONObject api1Result = createApi1Result(response);
            geetest.setRegisterResultJson(api1Result);
            geetest.setCheckCallback(new CaptchaCheckCallback() {
                @Override
                public void onCaptchaCheckCancel() {

                    if (captchaLockMap.get(request) == null) {
                        return;
                    }

                    synchronized (captchaLockMap.get(request)) {

                        // The cancel marker lets the waiting thread tell a cancel from an error,
                        // which leaves the map empty.
                        geetestOperateResultMap.get(request).put(GEETEST_CANCEL_KEY, GEETEST_CANCEL_VALUE);

                        if (captchaLockMap.get(request) != null) {
                            captchaLockMap.get(request).countDown();
                        }
                    }
                }

                @Override
                public void onCaptchaCheckError() {
                    if (captchaLockMap.get(request) == null) {
                        return;
                    }
                    // Adds nothing to the result map, so the waiting thread finds it empty and
                    // throws SecurityException.
                    synchronized (captchaLockMap.get(request)) {


                        if (captchaLockMap.get(request) != null) {
                            captchaLockMap.get(request).countDown();
                        }
                    }
                }

                @Override
                public void onCaptchaOperateSuccess(Map<String, String> captchaResult) {

                    if (captchaLockMap.get(request) == null) {
                        return;
                    }

                    synchronized (captchaLockMap.get(request)) {
                        // The map can hold fewer than three keys when Geetest could not parse the
                        // dialog result; any non-empty map counts as a success below.
                        geetestOperateResultMap.get(request).putAll(captchaResult);
                        if (captchaLockMap.get(request) != null) {
                            captchaLockMap.get(request).countDown();
                        }
                    }
                }
            });

            // Runs on the main thread after the create and register messages queued earlier,
            // because a Handler runs messages in posting order.
            geetest.excute();

            // Block this network thread until the captcha dialog reports a result; a report that
            // came before this point has already opened the latch.
            captchaLockMap.get(request).await();

            release(request);

            // An empty map means onCaptchaCheckError released the latch.
            if (!(geetestOperateResultMap.get(request).size() > 0)) {
                throw new SecurityException("captcha operate result is error.");
            }

            // The cancel marker is checked before anything else in the map is used.
            if (TextUtils.equals(geetestOperateResultMap.get(request).get(GEETEST_CANCEL_KEY), GEETEST_CANCEL_VALUE)) {
                throw new CaptchaCheckException(HTTP_CODE_CAPTCHA_CHECK_CANCEL, "captcha dialog being canceled");
            }

            final Request.Builder reqBuilder = request.newBuilder();
            // A key absent from a partial result gives null here, which OkHttp's addHeader rejects
            // with an exception that the catch turns into a SecurityException.
            reqBuilder.addHeader("vk-gt-challenge", geetestOperateResult.get("geetest_challenge"));
            reqBuilder.addHeader("vk-gt-seccode", geetestOperateResult.get("geetest_seccode"));
            reqBuilder.addHeader("vk-gt-validate", geetestOperateResult.get("geetest_validate"));

            geetestOperateResultMap.get(request).clear();
            geetestOperateResultMap.remove(request);

            // The 410 is closed before the retry so its connection is released; the caller only
            // ever gets the retried response.
            response.close();
            // The retry goes through the rest of the chain only; if it also answers 410, this
            // interceptor does not run again for it.
            return chain.proceed(reqBuilder.build());

        } catch (Exception e) {
            release(request);
            // A 410 whose body is no captcha JSON is handed back like any other 410. A cancel and
            // a network failure keep their own exceptions; any other failure becomes a
            // SecurityException.
            if (e instanceof JSONException) {
                return response;
            }
            // Closed here because the caller gets an exception instead of a response it could
            // close.
            response.close();
            if (e instanceof CaptchaCheckException) {
                throw (CaptchaCheckException)e;
            } else if (e instanceof IOException) {
                throw (IOException) e;
            } else {
                throw new SecurityException("captcha init result json is error.");
            }
        }
    }
}
