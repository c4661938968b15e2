/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 uppercase hex digits; any failure,
 * including a null input, is rethrown as a RuntimeException.
 */
package com.cyvonex.study.utils;

import java.security.MessageDigest;

public class MD5Util {

    public static String MD5(String s) {
        try {

            byte[] btInput = s.getBytes("utf-8");
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("md5");
            // 使用指定的字节更新摘要
            byte[] digest = mdInst.digest(btInput);
            return toHex(digest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {

        char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the sign-extending shift keeps one nibble: byte 0xA5 (-91) gives a
            // high nibble of 0xA and a low nibble of 0x5, appending "A5".
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);

        }
        return ret.toString();

    }
}
