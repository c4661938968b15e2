/*
 * Gathers device advertising identifiers into IdentifierStore. initMdidSdk fetches a certificate
 * through PemDownHelper, loads it into MdidSdkHelper and calls InitSdk with this object as
 * listener, so the IDs arrive later in onSupport. certReady stops the certificate from being
 * loaded twice. initialized allows only one certificate-refresh retry per instance. The Huawei and
 * Honor loaders are independent and are called directly by the caller.
 */
package com.cyvonex.app.oaid.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.hihonor.ads.identifier.AdvertisingIdClient;

import tracking.SensorsTracker;
import logging.Logger;
import appcontext.AppContextHolder;
import identifier.IdentifierStore;

public class OaidManager implements IIdentifierListener {

    private static final String LOG_TAG = "IDsHelper";

    /**
     * Set only by InitCert's result; it is reset to false by initIfNeeded so that the retried
     * download loads the new file.
     */
    private boolean certReady = false;

    private boolean initialized = false;

    /**
     * Shared by all instances and read when initMdidSdk starts, so setPemUrl must be called before
     * that for the URL to take effect.
     */
    private static String pemUrl = "";

    /**
     * 加载华为广告标识符
     */
    public void loadHuaweiAdId() {
        try {
            // Uses the global application context rather than a passed one; any exception is
            // swallowed, and a null info leaves the stored value unchanged.
            com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info = com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.get());
            if (info != null) {
                IdentifierStore.getInstance().setHuaweiId(info.getId());
            }
        } catch (Exception e) {
        }

    }

    /**
     * 这个接口是给荣耀用的
     */
    public void loadHonorAdId() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.get());
            if (info != null) {
                IdentifierStore.getInstance().setHonorId(info.id);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // Empty IDs are skipped below, so earlier stored values are never overwritten with empty
        // ones.
        if (idSupplier == null) {
            return;
        }
        String oiad = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String adid = idSupplier.getAAID();

        if (!TextUtils.isEmpty(oiad)) {
            IdentifierStore.getInstance().setOaid(oiad);
        }
        if (!TextUtils.isEmpty(vaid)) {
            IdentifierStore.getInstance().setVaid(vaid);
        }
        if (!TextUtils.isEmpty(adid)) {
            IdentifierStore.getInstance().setAaid(adid);
        }

        // The event logs the raw OAID even when it was empty and not stored.
        SensorsTracker.trackPageTrigger("oaid_ad_request_info: support:" + idSupplier.isSupported() + " limit:" + idSupplier.isLimited() + " oaid:" + oiad, null);
    }

    public void initMdidSdk(Context context) {

        PemDownHelper.downloadPem(context, pemUrl, new PemDownHelper.PemDownLoadCallback() {
            @Override
            public void success(String url, String file) {
                // Skips reloading when a certificate was already accepted, which happens when
                // success fires again on the same instance.
                if (!certReady) {
                    try {
                        // init证书
                        certReady = MdidSdkHelper.InitCert(context, PemDownHelper.readPemFile(file));
                    } catch (Error e) {
                        SensorsTracker.trackPageTrigger("oaid_ad_request_error: initPem" + e.getMessage(), null);
                    }
                }

                // The SDK is still initialized after a failed certificate load; InitSdk then
                // reports the outcome through its own code.
                if (!certReady) {
                    SensorsTracker.trackPageTrigger("oaid_ad_request_error: initPem error", null);
                }
                // Only Error is caught here and in the InitCert block above, so an Exception
                // thrown by these calls would leave the callback.
                try {
                    //设置全局超时为3s
                    MdidSdkHelper.setGlobalTimeout(3000);
                } catch (Error e) {
                    SensorsTracker.trackPageTrigger("oaid_ad_timeout_error:" + e.getMessage(), null);
                }

                // 获取OAID
                int errCode = MdidSdkHelper.InitSdk(context, false, true, true, true, OaidManager.this);
                // These two codes are logged as a successful call whose data arrives synchronously
                // or asynchronously; every other code is tracked as an error with the number
                // appended, e.g. "oaid_ad_request_error: initSdk error1008616".
                if (errCode == 1008610
                        || errCode == 1008614) {
                    Logger.e(LOG_TAG, "调用成功，异步或者同步获取数据");
                    SensorsTracker.trackPageTrigger("oaid_ad_request_ok" + errCode, null);
                } else {
                    SensorsTracker.trackPageTrigger("oaid_ad_request_error: initSdk error" + errCode, null);

                    if (errCode == 1008612) {
                        Logger.e(LOG_TAG, "不支持的设备");
                    } else if (errCode == 1008613) {
                        Logger.e(LOG_TAG, "加载配置文件出错");
                    } else if (errCode == 1008611) {
                        Logger.e(LOG_TAG, "不支持的设备厂商");
                    } else if (errCode == 1008616) {
                        Logger.e(LOG_TAG, "证书未初始化或证书无效");
                        // 需要重新初始化证书
                        initIfNeeded(context);
                    } else if (errCode == 1008615) {
                        Logger.e(LOG_TAG, "sdk 调用出错");
                    }
                }
                // Logged at error level for every outcome, including success.
                Logger.e(LOG_TAG, "return value:" + " " + errCode);
            }

            @Override
            public void error(String url, String msg) {
                SensorsTracker.trackPageTrigger("oaid_ad_request_error: downpem msg:" + msg, null);
            }
        });

    }

    /**
     * 初始化sdk以及证书内容
     */
    private void initIfNeeded(Context context) {
        // Ensures the certificate-refresh path below runs at most once per manager instance.
        if (initialized) {
            return;
        }
        // Deleting the cached file forces the following initMdidSdk call to download the
        // certificate again instead of reusing it.
        PemDownHelper.deletePemFile();
        // 初始化SDK
        initMdidSdk(context);
        initialized = true;
        certReady = false;
    }

    public static void setPemUrl(String url) {
        pemUrl = url;
    }

}
