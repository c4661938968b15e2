// Stands in for Honor's ad-id SDK (com.hihonor.mcs:ads-identifier, not served). No Honor id service is to be had: there is no ad id.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static final class Info {
        public String id;
        public boolean isLimit;
    }

    /** Throws as the SDK does when the device has no Honor id service. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor advertising id service not available");
    }
}
