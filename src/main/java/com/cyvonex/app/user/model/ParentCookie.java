/*
 * Wraps the Cookie list, stored as passed and not copied.
 */
package com.cyvonex.app.user.model;

import java.util.List;

/**
 * The cookies of the parent's session, as UserManager saves them.
 */
public class ParentCookie {

    private List<Cookie> cookieList;

    public void setCookieList(List<Cookie> cookieList) {
        this.cookieList = cookieList;
    }
}
