/*
 * Callback that receives a single int result code for the refresh.
 */
package com.cyvonex.app.account.iinterface;

/**
 * Told when the account's auth info (token, cookies) has been fetched again.
 */
public interface CheckAndGetAccountListener {

    void onResult(int result);
}
