/*
 * Three callbacks in logout order; the two later ones receive a registered flag.
 */
package com.cyvonex.app.account.iinterface;

/**
 * Told the steps of a logout: requested, about to clear the user's data, and done.
 */
public interface AccountStateChangeListener {

    void onPreLogout();

    void onLogoutBefore(boolean registered);

    void onLogoutAfter(boolean registered);
}
