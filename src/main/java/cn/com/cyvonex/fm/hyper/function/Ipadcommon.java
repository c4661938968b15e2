/*
 * Collects classroom-page bridge calls: routing to native pages, heartbeat resets and setting a
 * back type. ipadRouter navigates with the web view's context when it has one, else with the
 * application context. Only after navigation does it answer the page, and only for the task-line
 * route.
 */
package cn.com.cyvonex.fm.hyper.function;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.JsResult;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.Vklogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import event.BackTypeHolder;
import event.HeartbeatResetEvent;

@Keep
@Module(forWeex = false, forWebView = true, name = "ipadcommon")
public class Ipadcommon extends HyperModule {

    /**
     * Answers only when the route contains the task-line URL and a callback is present, sending
     * code 1 and an empty data object with status 200.
     */
    private void checkTaskLine(@Param("route") String routerUrl, JSCallback callback) {
        if (routerUrl.contains("vkstudy://common/taskline")) {
            if (callback != null) {

                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("code", 1);
                    JSONObject data = new JSONObject();
                    jSONObject.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsResult result = new JsResult(200, jSONObject);
                callback.invoke(result);
            }
        }
    }

    @JSMethod
    public void ipadRouter(@Param("route") String routerUrl, JSCallback callback) {
        // An empty or null route shows a toast and returns, so no navigation happens and no
        // callback is sent.
        if (TextUtils.isEmpty(routerUrl)) {
            ToastHelper.showLong("您访问的页面飞走啦");
            return;
        }
        try {
            if (webView != null && webView.getContext() != null) {
                RouterUtil.navigation(routerUrl, webView.getContext());
            } else {
                RouterUtil.navigation(routerUrl, ApplicationHelper.getmAppContext());
            }
            checkTaskLine(routerUrl, callback);

        } catch (Exception e) {


        }
    }

    @JSMethod
    public void postHeartbeat(@Param("reftest") String reftest) {
        // The current time in milliseconds, as a decimal string, is used as the id, so each call
        // posts a different value.
        String courseId = "" + System.currentTimeMillis();
        EventBus.getDefault().post(new HeartbeatResetEvent(courseId));
    }

    @JSMethod
    public void setBackType(@Param("backType") int backType) {
        Vklogger.e("教室设置返回类型：" + backType);
        // Stored in a static field, so the value outlives this module and is shared with any code
        // that reads BackTypeHolder.
        BackTypeHolder.backType = backType;
    }
}
