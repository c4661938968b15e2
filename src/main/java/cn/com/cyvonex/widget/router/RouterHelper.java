/*
 * Wraps RouterUtil navigation with checks and tracking events. The two shorter overloads pass
 * request code 0 and isCheckSub true down to the four-argument navigation. That method rejects an
 * empty path, or a positive request code without an Activity, and records a failure event for
 * each; otherwise it builds and opens the route.
 */
package cn.com.cyvonex.widget.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.study.utils.RouterUtil;

import java.util.HashMap;

import tracking.SensorsTracker;

/**
 * @描述：路由跳转工具
 */
public class RouterHelper {

    static {
        // Runs once, when the class is first loaded, and stores this class's fully qualified name
        // in RouterUtil.helperPath.
        RouterUtil.helperPath = RouterHelper.class.getName();
    }

    public static void navigation(String routerPath, Context ctx) {
        navigation(routerPath, 0, ctx);
    }

    /**
     * Records a page-trigger event with the path under "url"; an empty or null path is sent as an
     * empty string.
     */
    private static void sensorRouter(String routerPath) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("url", TextUtils.isEmpty(routerPath) ? "" : routerPath);
        SensorsTracker.trackPageTriggerWithProps("study_center_router", "本地路由", properties);
    }

    public static void navigation(String routerPath, int code, Context ctx) {
        navigation(routerPath, code, true, ctx);
    }

    /**
     * Returns true only when isCheckSub is true and the route was handed to RouterUtil. With
     * isCheckSub false, nothing is opened and false is returned.
     */
    public static boolean navigation(String routerPath, int code, boolean isCheckSub, Context ctx) {
        if (TextUtils.isEmpty(routerPath)) {
            SensorsTracker.trackPageTriggerWithProps("study_center_router_fail", "本地路由null", null);
            return false;
        }
        boolean isSyncOK = false;// 同步跳转

        // The call below casts ctx to Activity whenever code > 0. For example, code 5 with a
        // non-Activity Context returns false here instead of failing that cast.
        if (code > 0 && !(ctx instanceof Activity)) {
            SensorsTracker.trackPageTriggerWithProps("study_center_router_fail", "本地路由携带请求码要求activity页面", null);
            return false;
        }

        boolean isEmptySub = true;
        final int indexOf = routerPath.indexOf("?");
        if (indexOf > 0) {
            routerPath.substring(0, indexOf);
        }
        if (isCheckSub) {
            if (code > 0) {
                RouterUtil.CustomInstance().build(routerPath).navigation(((Activity) ctx), code);
            } else {
                RouterUtil.CustomInstance().build(routerPath).navigation(ctx);
            }
            isSyncOK = true;
            isEmptySub = false;
        }
        if (isCheckSub) {
            if (isEmptySub) {
                sensorRouter(routerPath);
            }
        } else if (isSyncOK) {
            sensorRouter(routerPath);
        }
        return isSyncOK;
    }
}
