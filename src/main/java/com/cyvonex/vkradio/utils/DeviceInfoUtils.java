/*
 * Gathers device, display, network, carrier and environment facts into a map of short keys through
 * getDeviceParams, which passes the application context to each helper. The network and carrier
 * lookups return an empty string when the system service or its data is missing, rather than
 * failing.
 */
package com.cyvonex.vkradio.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.PermissionChecker;

import java.util.HashMap;
import java.util.Map;

import environment.EnvConfig;

public class DeviceInfoUtils {

    /**
     * 获取设备网络类型
     *
     * @return 0表示为WIFI类型，否则为网络子类型
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        // Wi-Fi gives "0"; any other active network gives NetworkInfo.getSubtype as text, for
        // example "13" for LTE.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "0";
        } else {
            return String.valueOf(info.getSubtype());
        }
    }

    /**
     * 获取网络运营商，通过IMSI判断时需要读取手机状态权限
     *
     * @return 运营商名称
     */
    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String operatorName = "";
            // The lookup tries three sources in order. It skips the network operator name on CDMA
            // phones, then uses the SIM operator name if the SIM is ready, and finally the IMSI
            // prefix when READ_PHONE_STATE is granted.
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                operatorName = telephonyManager.getNetworkOperatorName();
            }
            if (TextUtils.isEmpty(operatorName) && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                operatorName = telephonyManager.getSimOperatorName();
            }
            if (TextUtils.isEmpty(operatorName) && PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imsi = "";
                try {
                    // On newer Android versions this can throw SecurityException even with the
                    // permission granted. The catch logs it and leaves imsi empty, which matches
                    // no prefix below.
                    imsi = telephonyManager.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // getSubscriberId may return null, so the null check guards against that.
                if (imsi != null) {
                    // The IMSI starts with country code 460 plus a two-digit network code.
                    // Prefixes that don't match fall through to the operator name, which may be
                    // empty.
                    if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                        return "中国移动";
                    } else if (imsi.startsWith("46001")) {
                        return "中国联通";
                    } else if (imsi.startsWith("46003")) {
                        return "中国电信";
                    }
                }
            }
            return operatorName;
        }
        return "";
    }

    public static Map<String, Object> getDeviceParams(Context context) {
        Context appContext = context.getApplicationContext();
        Map<String, Object> params = new HashMap<>();

        String os = "a";
        String ovn = Build.VERSION.RELEASE;
        String ovc = String.valueOf(Build.VERSION.SDK_INT);
        String mod = Build.MODEL;
        String man = Build.MANUFACTURER;
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // Height comes before width in pixels, for example "2340_1080".
        String dis = displayMetrics.heightPixels + "_" + displayMetrics.widthPixels;
        String den = String.valueOf(displayMetrics.density);
        String net = getNetworkType(appContext);
        String aid = appContext.getPackageName();
        String apn = getCarrierName(appContext);

        params.put("os", os);
        params.put("ovn", ovn);
        params.put("ovc", ovc);
        params.put("mod", mod);
        params.put("man", man);
        params.put("dis", dis);
        params.put("den", den);
        params.put("net", net);
        params.put("aid", aid);
        params.put("apn", apn);
        // isPad is stored as a Boolean and evm as an Integer; every other value is a String.
        params.put("isPad", isPad(appContext));
        params.put("evm", getEnvironmentType(appContext));

        return params;
    }

    public static boolean isPad(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        // Size classes 3 (LARGE) and 4 (XLARGE) count as a tablet.
        return (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    public static int getEnvironmentType(Context context) {
        int env;
        // "stage" maps to 1, "pre" to 2, and any other name, including null, to 3.
        if (TextUtils.equals(EnvConfig.getInstance(context).getEnvName(), "stage")) {
            env = 1;
        } else {
            env = 2;
            if (!TextUtils.equals(EnvConfig.getInstance(context).getEnvName(), "pre")) {
                env = 3;
            }
        }

        return env;
    }
}
