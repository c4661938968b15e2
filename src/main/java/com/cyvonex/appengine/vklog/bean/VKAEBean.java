/*
 * Plain public fields whose names become the JSON keys when Gson serializes the bean. Renaming a
 * field therefore renames the key, or the Sensors property, it feeds.
 */
package com.cyvonex.appengine.vklog.bean;

/**
 * One log entry. page_type is the Sensors event name; hwatoEvent and hwatoType are read only by
 * the APM logger. Fields left null are left out of the JSON.
 */
public class VKAEBean {
    public String page_type;
    public String event_id;
    public String type;
    public String message;
    public String code;
    public String status;
    public String content;
    public String content_title;
    public String event_content;

    /**
     * Device and app fields, which VKAESensorLog.registerCommonParams can send once as super
     * properties instead of in every entry.
     */
    public String app_device_id;
    public String app_name;
    public String app_build_version;
    public String product;
    public String business;
    public String channel_id;
    public String platform;

    public String hwatoEvent;
    public String hwatoType;

    public String getEvent_id() {
        return event_id;
    }

    public String getHwatoEvent() {
        return hwatoEvent;
    }

    public String getHwatoType() {
        return hwatoType;
    }
}
