/*
 * Keyless entity of three strings, any of which may be null. The token is the only value in a row
 * that links it to a login.
 */
package com.cyvonex.study.database.bean;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;

/**
 * A login cookie (table SET_COOKIES, no primary key), tied to its login by the token.
 */
@Entity
public class setCookies {

    private String url;
    /**
     * Gson fills this field from the JSON key cookie rather than from setCookie.
     */
    @SerializedName("cookie")
    private String setCookie;
    private String token;

    public setCookies(String url, String setCookie, String token) {
        this.url = url;
        this.setCookie = setCookie;
        this.token = token;
    }

    public setCookies() {
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSetCookie() {
        return this.setCookie;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
