/*
 * Single-method callback, so a lambda can be passed to setAction.
 */
package com.cyvonex.app.cookiebar;

/**
 * Click on the action icon of a CookieBar.
 */
public interface OnActionClickListener {
    void onClick();
}
