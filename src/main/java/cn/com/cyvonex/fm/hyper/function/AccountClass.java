/*
 * Gives a web page the signed-in parent id, current kid id and token, all read from AccountHelper.
 * The result is sent as a JsResult with status 200, either straight back on the bridge callback or
 * to the named JavaScript function.
 */
package cn.com.cyvonex.fm.hyper.function;

import account.AccountHelper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.JsResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.hybrid.JsCallbackWrapper;

@Keep
@Module(forWeex = false, forWebView = true, name = "account")
public class AccountClass extends HyperModule {
    /**
     * Builds the JSON reply on each call, so the page always gets the current account values.
     */
    @JSMethod
    public void getAccountData(@Param("callbackName") String callbackName, JSCallback jSCallback)
            throws JSONException, NoSuchMethodException {
        String parentId = AccountHelper.INSTANCE.getParentId();
        Long studentId = AccountHelper.INSTANCE.getCurrentKidId();
        String token = AccountHelper.INSTANCE.getToken();
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("parentId", parentId);
        // String concatenation turns the Long into text, so a null kid id is sent as the text
        // null.
        jSONObject.put("studentId", "" + studentId);
        jSONObject.put("token", token);
        JsResult result = new JsResult(200, jSONObject);
        // TextUtils.isEmpty is true for null or "", so a page that names no function gets the
        // plain callback; otherwise the wrapper sends the result to that function name.
        if (TextUtils.isEmpty(callbackName)) {
            jSCallback.invoke(result);
        } else {
            JsCallbackWrapper jsCallbackSender = new JsCallbackWrapper(jSCallback);
            jsCallbackSender.setJsFunctionName(callbackName);
            jsCallbackSender.respond(result);
        }
    }
}
