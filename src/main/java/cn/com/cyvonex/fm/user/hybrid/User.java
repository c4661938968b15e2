/*
 * Exposes account functions to web pages and Weex scripts under the module name "user". Calls come
 * in with a JSCallback, and session data is read from UserManager. Login and logout go through
 * AccountController, and results go back as WebViewResponse objects, usually status 200 with an
 * org.json payload. Outcomes are also reported to Analytics under keys such as "user/login".
 */
package cn.com.cyvonex.fm.user.hybrid;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.com.cyvonex.fm.user.bean.ContactBean;
import cn.com.cyvonex.fm.user.bean.H5ContactBean;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.WebViewResponse;

import java.util.List;

import oc.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.login.LoginStatus;

import rx.functions.Action1;

import app.ui.ToastUtils;

import router.RouterHelper2;

import apm.ApmEngine;

import lb.UserManager;

@com.cyvonex.libs.hyper.Module(name = "user", forWebView = true, forWeex = true)
@Keep
public class User extends HyperModule {

    /**
     * setJsCallback reports the WeChat result to this callback. When it is null, the result is
     * dropped and only the toast appears.
     */
    private JSCallback wechat_jsCallback;

    /**
     * Always sends status 200 with vkSessionId. The token, parentId and studentId are added only
     * when a non-empty token exists, so a logged-out page sees no token key.
     */
    @JSMethod
    public void getRequestInfo(JSCallback callback) {
        JSONObject infoObj = new JSONObject();
        final String token = UserManager.getInstance(getContext()).getToken();
        try {
            infoObj.put("vkSessionId", ApmEngine.getInstance().sessionId);
            if (!TextUtils.isEmpty(token)) {
                infoObj.put("token", token);
                infoObj.put("parentId", UserManager.getInstance(getContext()).getParentId());
                infoObj.put("studentId", UserManager.getInstance(getContext()).getStudentId());
            }
        } catch (JSONException e) {
            // If a put fails, the partly filled object is still sent below.
            e.printStackTrace();
        }
        Analytics.reportSuccess("user/getRequestInfo");
        callback.invoke(new WebViewResponse(200, "OK", infoObj));
    }

    /**
     * Shows the message and reports the result to the stored WeChat callback.
     */
    private void setJsCallback(boolean success, String message) {
        // Any failure, including one from the toast or the callback, is caught and printed, so
        // callers never see an exception.
        try {
            ToastUtils.show(getContext(), message);
            JSONObject jsObj = new JSONObject();
            jsObj.put("result", success);
            if (wechat_jsCallback != null)
                wechat_jsCallback.invoke(new WebViewResponse(200, jsObj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry used by login that maps a LoginStatus to the JSON the page receives.
     */
    public static JSONObject toLoginResult(LoginStatus loginStatus) {
        return generationLoginResult(loginStatus);
    }

    private static JSONObject generationLoginResult(LoginStatus loginStatus) {
        JSONObject retObj = new JSONObject();
        try {
            // A signed-in status from signup gives {"state":"success","channel":"register"}, and a
            // status with no source gives channel "". Any other source uses its enum name.
            retObj.put("state", loginStatus.isLoggedIn() ? "success" : "cancel");
            if (loginStatus.getLoginSource() != null) {
                if (loginStatus.getLoginSource() == LoginSource.login)
                    retObj.put("channel", "login");
                else if (loginStatus.getLoginSource() == LoginSource.signup) {
                    retObj.put("channel", "register");
                } else
                    retObj.put("channel", loginStatus.getLoginSource().name());
            } else
                retObj.put("channel", "");
        } catch (JSONException e) {
        }
        return retObj;
    }

    /**
     * An existing session, detected by a non-empty token, is logged out before the new login
     * starts.
     */
    @JSMethod
    public void login(@Param(value = "loginType") String loginType, @Param(value = "phone") String phone, final JSCallback callback) {
        if (!TextUtils.isEmpty(UserManager.getInstance(getContext()).getToken())) {
            AccountController.getInstance(getContext()).logout(false); //登出
        }
        String type = loginTypeTransform(loginType);
        AccountController.getInstance(getContext()).loginWithCredentials(getContext(), phone, type, "present").subscribe(new Action1<LoginStatus>() {
            @Override
            public void call(LoginStatus loginStatus) {
                // Both outcomes answer with status 200 and the same result shape, and only the
                // Analytics report differs. The page reads success from the state field.
                if (loginStatus.isLoggedIn()) {
                    JSONObject jsObj = User.toLoginResult(loginStatus);
                    Analytics.reportSuccess("user/login");
                    callback.invoke(new WebViewResponse(200, jsObj));
                } else {
                    JSONObject jsObj = User.toLoginResult(loginStatus);
                    Analytics.reportFailure("user/login", "登录失败", "");
                    callback.invoke(new WebViewResponse(200, jsObj));
                }
            }
        });
    }

    /**
     * Only the exact string "pwd" selects "password"; null, empty or anything else falls back to
     * "sms".
     */
    private String loginTypeTransform(String loginType) {
        String type;
        if (!TextUtils.equals(loginType, "pwd")) {
            type = "sms";
        } else {
            type = "password";
        }
        return type;
    }

    /**
     * Logs out, then opens the /app/usercenter route. The loginType, phone and callback are not
     * used, so the page gets no response.
     */
    @JSMethod
    public void logout(@Param(value = "loginType") String loginType, @Param(value = "phone") String phone, final JSCallback callback) {
        AccountController.getInstance(getContext()).logout(false); //登出
        RouterHelper2.getInstance().build("/app/usercenter").navigation();
        Analytics.reportSuccess("user/logout");
    }

    /**
     * Answers with result 2 and the stored parentId. fastjson turns the bean into a string, which
     * is then parsed back into an org.json JSONObject; if that parse fails, the callback is never
     * invoked.
     */
    private void readContactsNoPermission(JSCallback callback) {
        H5ContactBean parentBean = new H5ContactBean();
        parentBean.result = 2;
        parentBean.message = "未获得用户通讯录权限";
        parentBean.parentId = UserManager.getInstance(getContext()).getParentId();
        String str = JSON.toJSONString(parentBean);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);
            callback.invoke(new WebViewResponse(200, "OK", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void readContactsData(JSCallback callback) {
    }

    /**
     * Returns early on a null callback, so nothing is reported in that case; otherwise only the
     * Analytics success is recorded.
     */
    @JSMethod
    public void readContacts(JSCallback callback) {
        if (callback == null) {
            return;
        }
        Analytics.reportSuccess("user/readContacts");
    }

    @JSMethod
    public void writeContacts(@Param(value = "contacts") List<ContactBean> contacts, JSCallback callback) {
        //empty implement
    }

    @JSMethod
    public void syncAddressBook(JSCallback callback) {
        //empty implement
    }

    @JSMethod
    public void callSMS(@Param(value = "recipients") List<String> recipients, @Param(value = "message") String message, JSCallback callback) {
    }

    @JSMethod
    public void bindWechat(JSCallback callback) {
    }
}
