/*
 * Callback that receives a result code and a description of the outcome.
 */
package com.cyvonex.app.account.iinterface;

/**
 * Told the outcome of a sign-up: result 11 is success; other values are failure codes.
 */
public interface SignUpResultListener {

    void onResult(int result, String description);
}
