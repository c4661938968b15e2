/*
 * Plain holder for a token header: a modified flag, an expiry and a tag, with accessors only and
 * no validation.
 */
package com.cyvonex.vkvos.bean;

/**
 * 访问凭证 header
 */
public class AccessTokenHeader {
    public long getExpires() {
        return expires;
    }

    public String getTag() {
        return tag;
    }

    public boolean isModified() {
        return modified;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Defaults to false until setModified is called.
     */
    private boolean modified;
    private long expires;
    private String tag;
}
