/*
 * Keeps the two decoded JSON texts and parses them on demand with VKVos's shared Gson, so each
 * getter call builds a new object of the requested type.
 */
package com.cyvonex.vkvos.utils;

import com.cyvonex.vkvos.VKVos;

/**
 * A decoded access token: its header and payload JSON.
 */
public class Base64TokenObject {

    private final String header;
    private final String payload;

    public Base64TokenObject(String header, String payload) {
        this.header = header;
        this.payload = payload;
    }

    public <T> T getHeaderObject(Class<T> type) {
        return VKVos.getGson().fromJson(header, type);
    }

    public <T> T getPayloadObject(Class<T> type) {
        return VKVos.getGson().fromJson(payload, type);
    }
}
