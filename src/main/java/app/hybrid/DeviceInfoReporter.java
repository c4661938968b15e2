/*
 * Builds a user-agent string from device brand and model, OS and app versions and screen size, and
 * hands it to HyperEngine as the custom user agent.
 */
package app.hybrid;

import android.content.Context;
import android.os.Build;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.study.utils.DeviceUtils;

import hybridsdk.HybridSdkInfo;

/**
 * 向混合容器上报设备信息
 */
public class DeviceInfoReporter {

    public static void reportDeviceInfo(Context context) {
        float screenInch = DeviceUtils.getScreenInch(context);
        // Screens under 8 inches count as phone, so a 7.9 report yields phone and 8.0 yields pad.
        String deviceType = screenInch < 8 ? "phone" : "pad";

        String sdkInfo = " devicemodel/" + DeviceUtils.getDeviceBrand() + "," + DeviceUtils.getSystemModel() +
                " osversion/" + DeviceUtils.getSystemVersion() +
                " osversionCode/" + Build.VERSION.SDK_INT +
                " vkhybrid/" + HybridSdkInfo.version +
                " study-apad/" + DeviceUtils.getVersionName() +
                " screenInch" + screenInch +
                " devicetype/" + deviceType +
                " --apad";

        HyperEngine.setCustomUserAgent(sdkInfo);
    }

}
