/*
 * A setter-only holder: url and cookieString can be filled here, but this class offers no getters
 * for them.
 */
package com.cyvonex.app.user.model;

/**
 * One cookie of the parent's session: the url it is for and its Set-Cookie text.
 */
public class Cookie {

    private String url;
    private String cookieString;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCookieString(String cookieString) {
        this.cookieString = cookieString;
    }
}
