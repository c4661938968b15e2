/*
 * Builds RSA envelopes for short secrets. loadPublicKey decodes a built-in Base64 key, uses it to
 * decrypt a delivered encrypted key and stores the result in the static publicKey field. The two
 * salt methods then prefix the plaintext with "AAA" and five salt characters, encrypt it with
 * RSA/ECB/PKCS1Padding and Base64-encode the result. All state is static and shared by every
 * caller, so a later loadPublicKey replaces the key for everyone.
 */
package app.util2;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {
    /**
     * Null until loadPublicKey succeeds; while it is null, encryptWithPublicKey returns null
     * instead of encrypting.
     */
    public static PublicKey publicKey = null;
    public static byte[] keyData = {};

    /**
     * Base64 of an X.509-encoded RSA public key, read only in loadPublicKey to unwrap the
     * delivered key.
     */
    public static String publicKeyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk+PFDSFypJvT2VZOvh7L3fUf52aAgtSjxZT4ifKEyj1PIDaj8FCC3880xD0chYEXg+CpkVnj9WYCfBDqeDpNYdRBSKIf2LP/26CObifDxd9VK+4VY/vsiW0qtqjuxVtLHficIjeB34FhdTve7mzXOaecepdwaRSMbzPsonIdeb3ysiSC20XYuzYmfolNVDQIgMVq8tRvacKhc65nLHRovBUTmeUa7tu+1rftsXW8/WbfsHp1YftnqFnb1V/MCtCUcmp3q3fYzxMjukS0lvIodw3zDyuC2vC9ne3ICAg60OHRbEWSKjxlvqrKNdnAYbaKgPbDwBLo2wBCC5qfFpMppQIDAQAB";

    /**
     * 对数据进行加密，加密前的格式为："AAA" + 固定盐值后5位 + 明文
     * @param aesKey 明文数据
     * @return String 加密后的数据。若已发生异常，则返回null
     */
    public static String encryptWithDefaultSalt(String aesKey) {
        if (aesKey == null)
            return null;

        String defaultSalt = "1234567890";
        // substring(5) keeps the last five characters, so "1234567890" gives "67890" and the
        // plaintext "abc" becomes "AAA67890abc".
        String demo = "AAA" + defaultSalt.substring(5) + aesKey;

        // getBytes() with no argument uses the platform default charset.
        byte[] message = demo.getBytes();

        String encStr = null;
        try {
            byte[] encryptedData = encryptWithPublicKey(message);
            // Base64 编码
            encStr = Base64Codec.encodeToString(encryptedData);
        } catch (InvalidKeyException | NoSuchAlgorithmException |
                 NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException e) {
            // Any of the listed exceptions is printed and leaves encStr null, so the method
            // returns null; other runtime exceptions propagate.
            e.printStackTrace();
        }

        return encStr;
    }

    /**
     * 对数据进行加密，加密前的格式为："AAA" + 盐值后5位 + 明文；
     * 盐值为空或不足5位时改用当前时间戳
     */
    public static String encryptWithSalt(String aesKey, String salt) {

        if (aesKey == null)
            return null;

        // A null salt or one shorter than five characters is replaced by the last 12 digits of the
        // current time in milliseconds: a 13-digit time such as 1234567890123 gives
        // "234567890123", and its last five digits "90123" are used.
        if (null == salt || salt.length() < 5) {
            long timeStampLong = System.currentTimeMillis();
            String timeStamp = Long.toString(timeStampLong);
            salt = timeStamp.substring(timeStamp.length() - 12);
        }

        // Only the last five salt characters count, so the salts "abcde" and "xxabcde" both give
        // the prefix "AAAabcde".
        String demo = "AAA" + salt.substring(salt.length() - 5) + aesKey;

        byte[] message = demo.getBytes();

        String encStr = null;
        try {
            byte[] encryptedData = encryptWithPublicKey(message);
            // Base64 编码
            encStr = Base64Codec.encodeToString(encryptedData);
        } catch (InvalidKeyException | NoSuchAlgorithmException |
                 NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }

        return encStr;
    }

    /**
     * 用内置公钥解密传入的加密公钥，并保存为加密所用的公钥
     */
    public static void loadPublicKey(String encPubKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // RSA decryption with the built-in public key recovers the X.509 bytes of the working key
        // from the delivered Base64 data.
        byte[] decodedKeyData = Base64Codec.decode(publicKeyBase64);
        PublicKey PubKey = parsePublicKey(decodedKeyData);

        byte[] encKeyData = Base64Codec.decode(encPubKey);
        byte[] pubKeyData = decryptWithKey(encKeyData, PubKey);

        // Any failure throws before this assignment, so a previously loaded key stays in place.
        publicKey = parsePublicKey(pubKeyData);
    }

    /**
     * 公钥解析
     * 参数为公钥编码后的字节数组，返回PublicKey类型公钥
     */
    public static PublicKey parsePublicKey(byte[] pubKeyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 采用"X.509"标准
        X509EncodedKeySpec spec = new X509EncodedKeySpec(pubKeyBytes);
        // The factory is for "RSA"; bytes that are not a valid X.509 key give
        // InvalidKeySpecException.
        KeyFactory fact = KeyFactory.getInstance("RSA");
        // 按照X.509标准，为已编码密钥生成一个RSAPublicKey对象。
        return fact.generatePublic(spec);
    }


    /**
     * 使用已加载的公钥加密
     * 数据或公钥为空时返回null，否则返回加密结果
     */
    public static byte[] encryptWithPublicKey(byte[] ssourceData) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null data or no loaded key gives null rather than an exception. Otherwise a new Cipher
        // is made on every call, so no Cipher state is shared between callers.
        if (ssourceData == null || publicKey == null) {
            return null;
        }
        // 获取得加密算法
        // RSA算法指定加密填充方式
        Cipher pkCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        // 用公钥初始化加密算法
        pkCipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // 加密数据，返回加密后的Byte数组
        return pkCipher.doFinal(ssourceData);
    }

    /**
     * 使用指定密钥解密，密钥可为私钥或公钥
     */
    public static byte[] decryptWithKey(byte[] encryptedData, Key decKey) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // 获取得加密算法
        // RSA算法指定加密填充方式
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        // cipher解密初始化
        cipher.init(Cipher.DECRYPT_MODE, decKey);
        // Returns the unpadded plaintext; a wrong key or corrupted data fails here with one of the
        // declared exceptions.
        return cipher.doFinal(encryptedData);
    }

    public static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f'};

}
