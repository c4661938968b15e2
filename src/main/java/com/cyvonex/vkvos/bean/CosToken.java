/*
 * A plain holder filled from JSON by field name, so the three fields must match the JSON keys. It
 * has no setters, and any field the JSON lacks stays null.
 */
package com.cyvonex.vkvos.bean;

/**
 * The temporary COS credentials a token carries as JSON.
 */
public class CosToken {
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
