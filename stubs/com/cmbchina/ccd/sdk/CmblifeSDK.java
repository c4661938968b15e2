// Stands in for the CMB Life payment SDK (com.cmbchina.ccd.sdk, closed, not served). It has no merchant key, so no payment result passes its check: every payment is answered unpaid.
package com.cmbchina.ccd.sdk;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class CmblifeSDK {

    /**
     * Reads the callback the CMB Life app sends back, {@code <scheme>://<action>?<params>}, and
     * hands its action and parameters to the listener. The signed "respCode" cannot be checked
     * without the SDK's key, so it is never passed on.
     */
    public static void handleCallBack(ICmblifeListener listener, Intent intent) {
        Uri data = intent.getData();
        if (data == null || data.getHost() == null) {
            throw new IllegalArgumentException("no CMB Life callback in the intent");
        }
        Map<String, String> params = new HashMap<>();
        for (String name : data.getQueryParameterNames()) {
            if (!"respCode".equals(name)) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        listener.onCmblifeCallBack(data.getHost(), params);
    }
}
