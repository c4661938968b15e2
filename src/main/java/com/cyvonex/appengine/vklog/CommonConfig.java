/*
 * Mutable logger settings: file path, sensor upload URL, three level thresholds, a debug flag, an
 * APM product id and a sensor prefix. The no-argument constructor starts each level at 4. The path
 * and URL getters return defaults when the stored value is null or empty, so callers set only the
 * values they override.
 */
package com.cyvonex.appengine.vklog;

import android.text.TextUtils;

public class CommonConfig {
    private String logPath;
    private String saUrl;
    private int fileLogLevel;
    private int sensorLogLevel;
    private int apmLogLevel;
    private boolean debugMode;
    private String productId;
    private String saPrefix;

    public CommonConfig() {
        fileLogLevel = 4;
        sensorLogLevel = 4;
        apmLogLevel = 4;
    }

    public String getLogPath() {
        if (TextUtils.isEmpty(logPath)) {
            // The default comes from VKAELoggerClient's Application, which stays null until init
            // has stored one.
            return VKAELoggerClient.getInstance().getDefaultPath();
        }
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getSaUrl() {
        // Returns a fixed default endpoint when no URL has been set.
        return TextUtils.isEmpty(saUrl) ? "https://sensorsdata.analytics.example/sa?project=universe" : saUrl;
    }

    public void setSaUrl(String saUrl) {
        this.saUrl = saUrl;
    }

    public int getFileLogLevel() {
        return fileLogLevel;
    }

    public void setFileLogLevel(int fileLogLevel) {
        this.fileLogLevel = fileLogLevel;
    }

    public int getSensorLogLevel() {
        return sensorLogLevel;
    }

    public void setSensorLogLevel(int sensorLogLevel) {
        this.sensorLogLevel = sensorLogLevel;
    }

    public int getApmLogLevel() {
        return apmLogLevel;
    }

    public void setApmLogLevel(int apmLogLevel) {
        this.apmLogLevel = apmLogLevel;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSaPrefix() {
        return saPrefix;
    }

    public void setSaPrefix(String saPrefix) {
        this.saPrefix = saPrefix;
    }

    /**
     * Unlike the no-argument constructor, this one takes all three levels as given and leaves
     * saPrefix null.
     */
    public CommonConfig(String logPath, String saUrl, int fileLogLevel, int sensorLogLevel, int apmLogLevel, String productId, boolean isDebug) {
        this.logPath = logPath;
        this.saUrl = saUrl;
        this.fileLogLevel = fileLogLevel;
        this.sensorLogLevel = sensorLogLevel;
        this.apmLogLevel = apmLogLevel;
        this.debugMode = isDebug;
        this.productId = productId;
    }
}
