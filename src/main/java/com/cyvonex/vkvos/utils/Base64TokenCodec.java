/*
 * Splits a token on dots and decodes the first two parts as UTF-8 text into a Base64TokenObject;
 * any further part, such as the third in "h.p.s", is ignored.
 */
package com.cyvonex.vkvos.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Access tokens are "header.payload", each part JSON in URL-safe Base64.
 */
public class Base64TokenCodec {

    public Base64TokenObject decode(String token) {
        String[] parts = token.split("\\.");
        // A token such as "abc" yields one part and is rejected here.
        if (parts.length < 2) {
            throw new IllegalArgumentException("token has no payload");
        }
        return new Base64TokenObject(decodePart(parts[0]), decodePart(parts[1]));
    }

    private static String decodePart(String part) {
        return new String(Base64.decode(part, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
    }
}
