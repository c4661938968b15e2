/*
 * Encrypts bytes with an RSA public key supplied as Base64 text. encryptByPublicKey first turns
 * the string into a PublicKey through getPublicRSAKey, then runs a one-shot PKCS#1 v1.5 cipher
 * over the data. Both steps log the checked exceptions they catch and yield null instead of
 * throwing.
 */
package com.cyvonex.study.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA工具类，用于加密数据
 */
public class RSACoder {

    /** 日志TAG */
    private static final String TAG = "RSAUtils";

    private static final boolean DEBUG = false;


    /** 加密算法 */
    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 使用公钥加密数据
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKeyStr) {

        // 获取公钥
        PublicKey publicKey = getPublicRSAKey(publicKeyStr);

        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits the input to the modulus size minus 11 bytes, e.g. 117
            // bytes for a 1024-bit key; longer data fails with IllegalBlockSizeException.
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (BadPaddingException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        }
        // Reached after any caught exception, so callers get null and must check for it.
        return null;
    }

    /**
     * 获取RSA公钥
     *
     * @return 公钥
     */
    private static PublicKey getPublicRSAKey(String publicKeyStr) {
        if(TextUtils.isEmpty(publicKeyStr)) return null;
        byte[] keyBytes = null;
        try {
            // Invalid Base64 throws IllegalArgumentException, which is logged and leaves keyBytes
            // null, so the method returns null below.
            keyBytes = Base64.decode(publicKeyStr.getBytes(), Base64.DEFAULT);
            String publicFormatKey = new String(keyBytes);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getPublicRSAKey: IllegalArgumentException", e);
        }
        if (keyBytes == null) return null;

        // The decoded bytes must form a DER X.509 SubjectPublicKeyInfo structure, which is the
        // body of a PEM PUBLIC KEY block.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getPublicRSAKey: NoSuchAlgorithmException", e);
            return null;
        }
        PublicKey publicKey = null;
        try {
            // A malformed or non-RSA structure is logged, and null is returned.
            publicKey = keyFactory.generatePublic(x509KeySpec);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "getPublicRSAKey: InvalidKeySpecException", e);
        }
        return publicKey;
    }
}
