/*
 * Starts the Sensors Data SDK against a fixed server URL, turns on auto-tracking for app start and
 * screen views, and installs TrackInterceptor as the event filter. It also registers super
 * properties that are attached to every event. registerUserProperties can also be called on its
 * own to refresh the student and parent ids.
 */
package com.cyvonex.vkradio.utils;

import android.app.Application;
import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.vkradio.sensor.TrackInterceptor;

import java.util.ArrayList;

import lb.UserManager;

import org.json.JSONObject;

public class SensorsAnalyticsUtils {

    public static void initSensorsAnalytics(Application app) {
        SAConfigOptions configOptions = new SAConfigOptions("https://analytics.example/sa?project=default");
        SensorsDataAPI.startWithConfigOptions(app, configOptions);//初始化神策SDK
        // Exceptions here are swallowed. A failure part way leaves the SDK started but skips the
        // remaining steps, such as the interceptor or the properties.
        try {
            ArrayList<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            // These two types produce $AppViewScreen and $AppStart, the names that
            // TrackInterceptor always lets through.
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);

            SensorsDataAPI.sharedInstance().setTrackEventCallBack(TrackInterceptor.getInstance());
            //添加公用属性
            JSONObject publicParam = new JSONObject();
            publicParam.put("product", "sample_fm");
            SensorsDataAPI.sharedInstance().registerSuperProperties(publicParam);//注册公共属性，添加到属性列表中

            registerUserProperties(app);
        } catch (Exception ignore) {
        }
    }

    public static void registerUserProperties(Context context) {
        try {
            String studentIdStr = UserManager.getInstance(context).getStudentId();
            String parentIdStr = UserManager.getInstance(context).getParentId();
            JSONObject publicParam = new JSONObject();
            // With org.json, putting a null value removes the key, so a missing id is left out
            // rather than sent as null.
            publicParam.put("student_id", studentIdStr);
            publicParam.put("parent_id", parentIdStr);
            SensorsDataAPI.sharedInstance().registerSuperProperties(publicParam);//注册student_id等公共属性，添加到属性池
        } catch (Exception ignored) {
        }
    }
}
