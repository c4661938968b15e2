package com.cyvonex.app.lib.rc.iinterface;

import java.util.Map;

/**
 * Gets the key-value config of the key it was added under.
 */
public interface KVConfigListener {

    void onConfigComming(Map<String, String> configs);
}
