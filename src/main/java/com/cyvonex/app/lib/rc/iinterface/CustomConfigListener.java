package com.cyvonex.app.lib.rc.iinterface;

/**
 * Gets the custom (free text) config of the key it was added under.
 */
public interface CustomConfigListener {

    void onConfigComming(String config);
}
