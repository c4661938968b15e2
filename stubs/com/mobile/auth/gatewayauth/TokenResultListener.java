// Stands in for the Alibaba Cloud phone-number-auth SDK (com.mobile.auth.gatewayauth, not served): the token callback.
package com.mobile.auth.gatewayauth;

/**
 * Receives the SDK's results as JSON text of a {@link com.mobile.auth.gatewayauth.model.TokenRet}.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
