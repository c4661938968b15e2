/*
 * Encrypts and decrypts strings with the JCE "AES" transformation and the given key, keeping
 * ciphertext as Base64 through Base64Codec. Both methods catch every exception and return null on
 * any failure, including a null input, a wrong key or bad padding.
 */
package app.util2;

import java.security.Key;

import javax.crypto.Cipher;

/**
 * AES加密解密工具类
 * 提供AES对称加密解密功能
 */
public class AesCipher {

    /**
     * AES加密
     */
    public static String encrypt(String plainText, Key key) {
        String result = null;

        try {
            // With only "AES" named, the provider's default mode and padding apply; encrypt and
            // decrypt rely on the same defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The text is encoded as UTF-8 before encryption, matching the UTF-8 decoding in
            // decrypt.
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            result = Base64Codec.encode(encrypted);
        } catch (Exception e) {
            // 异常时返回null
        }

        return result;
    }

    /**
     * AES解密
     */
    public static String decrypt(String encryptedText, Key key) {
        String result = null;

        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decoded = Base64Codec.decode(encryptedText);
            byte[] decrypted = cipher.doFinal(decoded);

            if (decrypted == null) {
                return null;
            }

            result = new String(decrypted, "UTF-8");
        } catch (Exception e) {
            // 异常时返回null
        }

        return result;
    }
}
