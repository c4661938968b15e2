/*
 * Takes an entry in two forms, a ready JSONObject or a VKAEBean. The shown loggers turn the bean
 * into JSON and then filter both forms the same way.
 */
package com.cyvonex.appengine.vklog.base;

import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONObject;

/**
 * One logger of the VKAELoggerClient registry. level is one of the flags 1, 2, 4, 8, 16 (verbose
 * to error).
 */
public interface ILog {

    void logLevel(JSONObject jsonObject, int level, VKAELogDest dest);

    void logLevel(VKAEBean bean, int level, VKAELogDest dest);
}
