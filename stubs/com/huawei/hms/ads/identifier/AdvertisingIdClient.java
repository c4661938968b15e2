// Stands in for Huawei's ad-id SDK (com.huawei.hms:ads-identifier, not served). No HMS id service is to be had: there is no ad id.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    /**
     * This stub's Info offers only getId, while the HMS class also has isLimitAdTrackingEnabled.
     */
    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** Throws as the SDK does when the device has no HMS id service. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS advertising id service not available");
    }
}
