/*
 * Fans one entry out to every registered ILog in the registry's iteration order. Level and dest
 * are passed on unchanged, and nothing is filtered here.
 */
package com.cyvonex.appengine.vklog;

import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

/**
 * Hands an entry to every logger VKAELoggerClient has registered; each one applies its own level
 * and destination filter. Before VKAELoggerClient.init nothing is registered.
 */
public class VKAELogger {

    public static void log(VKAEBean bean, int level, VKAELogDest dest) {
        for (ILog log : VKAELoggerClient.getInstance().getLogers().values()) {
            log.logLevel(bean, level, dest);
        }
    }
}
