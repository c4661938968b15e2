/*
 * Holds the four string parts of a temporary OSS credential: access key id, secret, security token
 * and expiration. It has only accessors, and every field starts as null.
 */
package com.cyvonex.vkvos.bean;

/**
 * oss Token
 */

public class OssToken {
    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    private String accessKeyId;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    private String accessKeySecret;
    /**
     * Kept as text, so any expiry check has to parse it; nothing here does.
     */
    private String expiration;
    private String securityToken;

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
