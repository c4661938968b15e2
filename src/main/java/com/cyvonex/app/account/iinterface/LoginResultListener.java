/*
 * Callback that receives a result code and a text description.
 */
package com.cyvonex.app.account.iinterface;

/**
 * Told the outcome of a login: result 11 is success, 12 failure.
 */
public interface LoginResultListener {

    void onResult(int result, String description);
}
