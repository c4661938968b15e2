/*
 * Start-up hook that builds the logging setup from the parsed configuration. onCreate reads
 * vendor.log from ConfigHelper and copies the URL, path, level, debug and prefix settings into a
 * CommonConfig. It adds the APM product id when that section exists and passes the result to
 * VKAELoggerClient.init. It then registers device, app and channel fields with VKAESensorLog as
 * common parameters. When the configuration or its log section is absent, onCreate returns before
 * any logger is set up. The other lifecycle callbacks are empty.
 */
package com.cyvonex.appengine.vklog;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cyvonex.appengine.vkconfig.ConfigBean;
import com.cyvonex.appengine.vkconfig.ConfigHelper;
import com.cyvonex.appengine.vklog.bean.VKAEBean;
import com.cyvonex.appengine.vklog.sensor.VKAESensorLog;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import com.cyvonex.study.utils.DeviceUtils;

public class AELogMedusa implements ApplicationLifecycleCallbacks {
    @Override
    public void onCreate(Application application) {
        ConfigBean configBean = ConfigHelper.getConfigInfo();
        if (configBean == null
                || configBean.getVendor() == null
                || configBean.getVendor().getLog() == null) {
            return;
        }
        ConfigBean.Vendor.Log log = configBean.getVendor().getLog();

        CommonConfig commonConfig = new CommonConfig();

        // An empty URL or path leaves the CommonConfig field unset, so its getter returns the
        // built-in default.
        if (!TextUtils.isEmpty(log.getServerUrl())) {
            commonConfig.setSaUrl(log.getServerUrl());
        }

        if (!TextUtils.isEmpty(log.getFilePath())) {
            commonConfig.setLogPath(log.getFilePath());
        }

        // The file level is taken from defaultFileLevel, and the APM and sensor levels from
        // defaultApmLevel.
        commonConfig.setFileLogLevel(changeLevel(log.getDefaultFileLevel()));
        commonConfig.setApmLogLevel(changeLevel(log.getDefaultApmLevel()));
        commonConfig.setSensorLogLevel(changeLevel(log.getDefaultApmLevel()));
        commonConfig.setDebugMode(log.getDebugMode());
        commonConfig.setSaPrefix(log.getSaPrefix());
        if (configBean.getVendor() != null && configBean.getVendor().getApm() != null) {
            commonConfig.setProductId(configBean.getVendor().getApm().getProductId());
        }
        VKAELoggerClient.getInstance().init(application, commonConfig);
        VKAEBean vkaeBean = new VKAEBean();
        vkaeBean.app_device_id = DeviceUtils.getAndroidId(application);
        vkaeBean.app_name = configBean.getApp_name();
        vkaeBean.product = configBean.getApp_name();
        vkaeBean.business = configBean.getApp_name_en();
        // This is whatever ConfigHelper.setChannelId stored before onCreate ran, or null if the
        // setter was never called.
        vkaeBean.channel_id = ConfigHelper.getChannelId();
        vkaeBean.platform = "Android";
        vkaeBean.app_build_version = DeviceUtils.getVersionName();
        VKAESensorLog.registerCommonParams(vkaeBean);
    }

    // Maps the configured level number to the logger's level flag
    private int changeLevel(int defaultFileLevel) {
        // Example: 3 becomes 4 and 5 becomes 16, while 0, 1 or any value above 5 falls to 1, the
        // lowest threshold.
        switch (defaultFileLevel) {
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 16;
            default:
                return 1;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
