/*
 * Holds process-wide network settings in static fields: a domain string, a map of common request
 * parameters and a list of interceptor classes. The parameter map is rebuilt from a new
 * BaseCommonParams through MapUtils.getMapParams whenever it is null or empty, so addCommonParams
 * and getCommonParams both fill it with defaults before use. initNetWork gives CoreHelper the
 * Application if it has none yet and turns on Stetho only when the debug flag is set.
 */
package com.cyvonex.appengine.network.config;

import android.app.Application;

import com.facebook.stetho.Stetho;
import com.cyvonex.appengine.network.MapUtils;
import com.cyvonex.appengine.network.base.BaseCommonParams;

import core.CoreHelper;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class NetConfig {
    private static String sDomain = "";
    private static Map<String, String> sCommonParams;
    private static List<Class<? extends Interceptor>> sInterceptors;

    public static String getDomain() {
        return sDomain;
    }

    public static void setDomain(String domain) {
        sDomain = domain;
    }

    public static void addCommonParams(Map<String, String> params) {
        if (sCommonParams == null || sCommonParams.size() == 0) {
            sCommonParams = MapUtils.getMapParams(new BaseCommonParams());
        }
        // Caller entries replace default entries that have the same key; putAll throws on a null
        // map.
        sCommonParams.putAll(params);
    }

    public static Map<String, String> getCommonParams() {
        if (sCommonParams == null || sCommonParams.size() == 0) {
            sCommonParams = MapUtils.getMapParams(new BaseCommonParams());
        }
        return sCommonParams;
    }

    public static void setCommonParams(BaseCommonParams commonParams) {
        if (commonParams != null) {
            sCommonParams = MapUtils.getMapParams(commonParams);
        }
    }

    public static void setCommonInterceptor(List<Class<? extends Interceptor>> interceptors) {
        sInterceptors = interceptors;
    }

    public static List<Class<? extends Interceptor>> getInterceptors() {
        return sInterceptors;
    }

    public static void initNetWork(Application application, boolean isDebug) {

        // Once CoreHelper reports an Application, later calls leave it unchanged.
        if (application != null && CoreHelper.getApplication() == null) {
            CoreHelper.setApplication(application);
        }

        if (application != null && isDebug) {
            Stetho.initializeWithDefaults(application);
        }
    }

}
