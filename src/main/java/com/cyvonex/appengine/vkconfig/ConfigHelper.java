/*
 * Parses a JSON configuration string into static state: Gson maps the whole document onto
 * ConfigBean, and the "extra" object is kept as a raw JSONObject. Channel id and name are set
 * separately through their setters. initConfigInfo also passes the Application and debug flag to
 * ApplicationHelper. Until it has parsed a string successfully, getConfigInfo and getConfigExpand
 * return null.
 */
package com.cyvonex.appengine.vkconfig;

import android.app.Application;

import com.google.gson.Gson;

import com.cyvonex.study.utils.ApplicationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {

    private static ConfigBean commonConfig;
    private static JSONObject extraConfig;
    private static String mChannelId;
    private static String mChannelName;

    public static String getChannelId() {
        return mChannelId;
    }

    public static String getChannelName() {
        return mChannelName;
    }

    public static JSONObject getConfigExpand() {
        return extraConfig;
    }

    public static ConfigBean getConfigInfo() {
        return commonConfig;
    }

    public static void initConfigInfo(Application context, String configJson, boolean isDebug) {
        ApplicationHelper.setmAppContext(context);
        ApplicationHelper.setDebug(isDebug);

        try {
            // Malformed JSON throws here, so commonConfig and extraConfig keep their previous
            // values, and the exception is only printed.
            JSONObject jsonObject = new JSONObject(configJson);
            Gson gson = new Gson();
            ConfigBean temp = gson.fromJson(jsonObject.toString(), ConfigBean.class);
            commonConfig = temp;
            // optJSONObject gives null when "extra" is missing or is not an object.
            extraConfig = jsonObject.optJSONObject("extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void setChannelId(String mChannelId) {
        ConfigHelper.mChannelId = mChannelId;
    }

    public static void setChannelName(String mChannelName) {
        ConfigHelper.mChannelName = mChannelName;
    }

    public static void setDebug(boolean isDebug) {
        ApplicationHelper.setDebug(isDebug);
    }
}
