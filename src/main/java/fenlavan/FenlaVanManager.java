/*
 * Lets callers install or clear a FenlaVan and forward upload results to it. reportResult does
 * nothing when none is installed. Video events go to SensorsTracker whether or not a FenlaVan is
 * set.
 */
package fenlavan;

import cn.com.cyvonex.fm.hyper.proxy.FenlaVan;

import java.util.HashMap;

import event.UploadResultEvent;

import tracking.SensorsTracker;

/**
 * Process-wide singleton holding the current FenlaVan, if any.
 */
public class FenlaVanManager {
    public static volatile FenlaVanManager fenlaVanManager;
    public FenlaVan fenlaVan;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static FenlaVanManager getInstance() {
        if (fenlaVanManager == null) {
            synchronized (FenlaVanManager.class) {
                if (fenlaVanManager == null) {
                    fenlaVanManager = new FenlaVanManager();
                }
            }
        }
        return fenlaVanManager;
    }

    public void clearFenlaVan() {
        if (this.fenlaVan != null) {
            this.fenlaVan = null;
        }
    }

    public void setFenlaVan(FenlaVan fenlaVan) {
        this.fenlaVan = fenlaVan;
    }

    public void reportResult(UploadResultEvent uploadResultEvent) {
        FenlaVan fenlaVan = this.fenlaVan;
        if (fenlaVan != null) {
            fenlaVan.reslute(uploadResultEvent);
        }
    }

    public void reportVideoEvent(String action, String detail) {
        try {
            HashMap hashMap = new HashMap();
            // The detail is sent under the key str1. Any Exception from building or tracking the
            // event is swallowed, so reporting never fails the caller.
            hashMap.put("str1", detail);
            SensorsTracker.trackPageTriggerWithProps("ust_pd_video", action, hashMap);
        } catch (Exception ignored) {
        }
    }
}
