/*
 * Hex-encodes MD5 digests and RSA-encrypts strings for login, using RSACoder with a fixed public
 * key and returning Base64 text.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TestRsa {

    /**
     * Base64 X.509 public key text with embedded line breaks, passed as is to RSACoder.
     */
    private static final String LOGIN_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaJG/EixMUS5prtp5+x3vFrfjH\n" +
            "NWzZT/EagAnKteZlKvVIqOHAUqfYOH4fxfubGTgtTWb92WE46vhD3XDLynbmKPA4\n" +
            "QtiE4X0AQMsabZfJZt/nXA98QMsIhCbZSJuPge4Dvf44VZ2nrGbcxqYmUB14Nnwt\n" +
            "TqwykOE/g8QmHODFpQIDAQAB";

    public static String md5HexDigest(String msg)  {
        try {
            StringBuilder buf = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = digest.digest(msg.getBytes("UTF-8"));
            for (int i = 0; i < digestBytes.length; i++) {
                String s = Integer.toHexString(0xFF & digestBytes[i]);
                // toHexString drops leading zeros, so single digits are padded: byte 0x0B gives
                // "b", which is appended as "0b", keeping the result at 32 lowercase digits.
                if (s.length() == 1)
                    buf.append('0');
                buf.append(s);
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only when MD5 or UTF-8 is unavailable, in which case callers get an empty
        // string.
        return "";
    }

    public String getPass(Context context , String pass){
        String resrpy = "";
        try {
            // Base64.DEFAULT wraps lines and adds a trailing newline, so the result contains line
            // breaks; any exception from encoding, encryption or a null pass returns an empty
            // string.
            resrpy = new String(Base64.encode(RSACoder.encryptByPublicKey(pass.getBytes("UTF-8"), LOGIN_PUBLIC_KEY), Base64.DEFAULT));
        } catch (Exception e) {
            return "";
        }
        return resrpy;
    }
    public String getPhone(Context context , String pass){
        String resrpy = "";
        try {
            // Performs the same encryption as getPass on its second argument.
            resrpy = new String(Base64.encode(RSACoder.encryptByPublicKey(pass.getBytes("UTF-8"), LOGIN_PUBLIC_KEY), Base64.DEFAULT));
        } catch (Exception e) {
            return "";
        }
        return resrpy;
    }
}
