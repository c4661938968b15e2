// Stands in for the CMB Life payment SDK (com.cmbchina.ccd.sdk, closed, not served): the listener a callback is handed to.
package com.cmbchina.ccd.sdk;

import java.util.Map;

public interface ICmblifeListener {
    void onCmblifeCallBack(String action, Map<String, String> params);
}
