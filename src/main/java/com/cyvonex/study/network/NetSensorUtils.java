/*
 * Reports network request outcomes to SensorsTracker analytics. onNetError sends a failure event
 * tagged with the observer's type. responseSensor sends one event per request with host, path,
 * method, status, timing and host-switch details. A DNS entry pushed by pushDnsData is taken by
 * the next responseSensor call that has a request.
 */
package com.cyvonex.study.network;

import com.cyvonex.study.network.bean.HttpDnsBean;
import com.cyvonex.study.network.bean.NetSensorBean;
import com.cyvonex.study.utils.Vklogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tracking.SensorsTracker;

/**
 * @Description:NetSensorUtils 统一埋点工具
 */

public class NetSensorUtils {

    /**
     * Last in, first out: responseSensor pops whichever entry was pushed most recently, without
     * matching it to the request's host.
     */
    public static Stack<HttpDnsBean> sDnsStack = new Stack<>();

    public static void onNetError(@Nullable ApiObserver observer, boolean hasNetwork, @NotNull String error) {
        String tag = "default";
        if (observer != null) {
            // For an observer whose superclass is a generic type, the string includes the type
            // arguments, which tells call sites apart. The tag stays "default" when the observer
            // is null or has no superclass type.
            Type _tag = observer.getClass().getGenericSuperclass();
            if (_tag != null) {
                tag = _tag.toString();
            }
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("tag", tag);
        properties.put("errorMsg", error);
        properties.put("netError", String.valueOf(hasNetwork));
        SensorsTracker.trackPageTriggerWithProps("study_center_net_request", "error", properties);
    }

    /**
     * 保存DNS信息至栈顶
     */
    public static void pushDnsData(String host, String ip) {
        HttpDnsBean httpDnsBean = new HttpDnsBean();
        httpDnsBean.host = host;
        httpDnsBean.ip = ip;
        sDnsStack.push(httpDnsBean);
    }

    /**
     * 统一埋点
     */
    public static void responseSensor(NetSensorBean netSensorBean) {
        Request request = netSensorBean.request;
        Response response = netSensorBean.response;
        // Without a request there is nothing to describe, so only a marker event is sent and no
        // DNS entry is popped.
        if (request == null) {
            SensorsTracker.trackPageTriggerWithProps("lc_http_info", "request null", null);
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        if (response != null) {
            properties.put("code", response.code()); //状态码
        } else {
            // -1 stands for no response, for example when a request failed before any reply
            // arrived.
            properties.put("code", -1);
        }
        if (!sDnsStack.isEmpty()) {
            HttpDnsBean httpDnsBean = sDnsStack.pop();
            if (httpDnsBean != null) {
                properties.put("str2", httpDnsBean.host + "-" + httpDnsBean.ip);
            }
        }
        properties.put("str1", request.url().host());
        properties.put("str3", request.url().encodedPath());
        properties.put("str4", request.method());

        properties.put("duration", netSensorBean.duration);    //请求时长
        properties.put("result", -1);
        properties.put("content", "");

        properties.put("current_page", netSensorBean.jsonCode);
        properties.put("message", netSensorBean.jsonMsg);

        properties.put("bool1", netSensorBean.switchHost);
        properties.put("num1", netSensorBean.switchNum);
        properties.put("from", netSensorBean.lastHost);

        properties.put("num2", netSensorBean.isSuccess);


        Vklogger.i("统一埋点："+properties.toString());
        SensorsTracker.trackPageTriggerWithProps("lc_http_info", "", properties);
    }
}
