/*
 * NO_WRAP leaves line breaks out on encode, so the output is a single line; encodeToString makes
 * the same call as encode.
 */
package app.util2;

import android.util.Base64;

/**
 * Base64 on android.util.Base64, one line without wrapping.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] data) {
        return encode(data);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
