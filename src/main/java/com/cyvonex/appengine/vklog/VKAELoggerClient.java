/*
 * Lazily created singleton that holds the logger configuration and a registry of four ILog
 * implementations under the keys console, file, sensor and apm. init stores the Application and
 * CommonConfig, creates the loggers, sets up sensor logging, and initialises APM only when a
 * product id is configured. setUserId later passes a user id to the same two back ends.
 */
package com.cyvonex.appengine.vklog;

import android.app.Application;
import android.text.TextUtils;

import com.cyvonex.appengine.vklog.apm.VKAEApmLog;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.console.VKAEConsoleLog;
import com.cyvonex.appengine.vklog.file.VKAEFileLog;
import com.cyvonex.appengine.vklog.sensor.VKAESensorLog;

import com.cyvonex.study.utils.ApplicationHelper;

import java.util.HashMap;

public class VKAELoggerClient {
    private static VKAELoggerClient INSTANCE;
    private CommonConfig commonConfig;
    private Application context;
    private HashMap<String, ILog> logers = new HashMap<>();

    private VKAELoggerClient() {
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each creating an instance.
     */
    public static VKAELoggerClient getInstance() {
        if (INSTANCE == null) {
            synchronized (VKAELoggerClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VKAELoggerClient();
                }
            }
        }
        return INSTANCE;
    }

    public String getDefaultPath() {
        return context.getCacheDir().getAbsolutePath();
    }

    public void init(Application context, CommonConfig commonConfig) {
        this.context = context;
        this.commonConfig = commonConfig;
        // Calling init again replaces each logger with a new instance under the same key.
        logers.put("console", new VKAEConsoleLog());
        logers.put("file", new VKAEFileLog());
        logers.put("sensor", new VKAESensorLog());
        logers.put("apm", new VKAEApmLog());
        // Sensor debug is on only when both the log config and ApplicationHelper report debug.
        VKAESensorLog.initSensorConfig(context, commonConfig.isDebugMode() && ApplicationHelper.isDebug());
        if (!TextUtils.isEmpty(commonConfig.getProductId())) {
            VKAEApmLog.initApmConfig(context, commonConfig.getProductId());
        }
    }

    public CommonConfig getCommonConfig() {
        // Before init, callers such as the APM logger still receive a config, with every level at
        // its default of 4.
        if (commonConfig == null) {
            commonConfig = new CommonConfig();
        }
        return commonConfig;
    }

    public HashMap<String, ILog> getLogers() {
        return logers;
    }

    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // APM is updated under the same condition that init used to initialise it: a non-empty
        // product id.
        if (commonConfig != null && !TextUtils.isEmpty(commonConfig.getProductId())) {
            VKAEApmLog.setApmConfig(commonConfig.getProductId(), userId);
        }
        VKAESensorLog.setUserId(userId);
    }

}
