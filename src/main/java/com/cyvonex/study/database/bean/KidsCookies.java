/*
 * greenDAO entity for a kid's cookie; its id must equal the kid id for Kids.getSetCookies to find
 * it, and Gson reads setCookie from the cookie key.
 */
package com.cyvonex.study.database.bean;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The kid's own set-cookie (table KIDS_COOKIES), keyed by the kid id.
 */
@Entity
public class KidsCookies {

    /**
     * Primary key and the join target of Kids.kidId, so there is one cookie row per kid.
     */
    @Id
    private Long id;
    private String url;
    @SerializedName("cookie")
    private String setCookie;

    public KidsCookies(Long id, String url, String setCookie) {
        this.id = id;
        this.url = url;
        this.setCookie = setCookie;
    }

    public KidsCookies() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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
