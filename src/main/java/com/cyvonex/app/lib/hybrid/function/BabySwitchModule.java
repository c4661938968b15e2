package com.cyvonex.app.lib.hybrid.function;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.WebViewResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountHelper;
import account2.AccountManager2;

/**
 * Makes another of the parent's children the current one.
 */
@Keep
@Module(name = "babySwitch", forWebView = true, forWeex = false)
public class BabySwitchModule extends HyperModule {

    @JSMethod
    public void switchBaby(@Param("studentId") int studentId, JSCallback callback) throws JSONException {
        boolean switched = AccountManager2.getInstance().switchKid(studentId);
        callback.invoke(new WebViewResponse(200, new JSONObject()
                .put("result", switched)
                .put("studentId", String.valueOf(AccountHelper.INSTANCE.getCurrentKidId()))));
    }
}
