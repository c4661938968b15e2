/*
 * Carries the credential fields of a token payload: the same bucket, cloud, endpoint, ext,
 * intranetEndpoint, prefix, region and token fields as AccessCredentials, but without expires or
 * tag, which sit in AccessTokenHeader. It has only getters and setters, so any field may be null.
 */
package com.cyvonex.vkvos.bean;

import com.cyvonex.vkvos.utils.StringMap;

/**
 * 访问凭证相关
 */

public class AccessTokenPayload {
    private String bucket;
    private String cloud;
    private String endpoint;
    private StringMap ext;
    private String intranetEndpoint;
    private String prefix;
    private String region;
    /**
     * Opaque credential text; nothing in this class parses or checks it.
     */
    private String token;

    public String getBucket() {
        return this.bucket;
    }

    public String getCloud() {
        return this.cloud;
    }

    public String getEndpoint() {
        return this.endpoint;
    }


    public StringMap getExt() {
        return this.ext;
    }

    public String getIntranetEndpoint() {
        return this.intranetEndpoint;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getRegion() {
        return this.region;
    }


    public String getToken() {
        return this.token;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExt(StringMap ext) {
        this.ext = ext;
    }

    public void setIntranetEndpoint(String intranetEndpoint) {
        this.intranetEndpoint = intranetEndpoint;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRegion(String region) {
        this.region = region;
    }


    public void setToken(String token) {
        this.token = token;
    }
}
