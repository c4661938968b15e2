/*
 * Keyless entity of three nullable values. Rows are told apart only by their column contents, so
 * several rows for one kid can coexist.
 */
package com.cyvonex.study.database.bean;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;

/**
 * A cookie to set again for a kid (table RE_SET_COOKIES, no primary key); a kid may have several.
 */
@Entity
public class ReSetCookies {

    /**
     * Holds the kid's id as a plain column; no relation annotation ties it to another entity.
     */
    private Long reset_cookies_kidId;
    private String url;
    /**
     * Gson fills this field from the JSON key cookie rather than from setCookie.
     */
    @SerializedName("cookie")
    private String setCookie;

    public ReSetCookies(Long reset_cookies_kidId, String url, String setCookie) {
        this.reset_cookies_kidId = reset_cookies_kidId;
        this.url = url;
        this.setCookie = setCookie;
    }

    public ReSetCookies() {
    }

    public Long getReset_cookies_kidId() {
        return this.reset_cookies_kidId;
    }

    public void setReset_cookies_kidId(Long reset_cookies_kidId) {
        this.reset_cookies_kidId = reset_cookies_kidId;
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
}
