/*
 * isNotBlank also rejects whitespace-only text: for "  ", both methods return false.
 */
package com.cyvonex.vkvos.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
