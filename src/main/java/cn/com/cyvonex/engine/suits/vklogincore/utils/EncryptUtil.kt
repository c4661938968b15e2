/*
 * Encrypts a string with an RSA public key stored as a Base64 X.509 constant and returns the
 * ciphertext as Base64 without line breaks. The key and cipher are rebuilt on every call, so calls
 * share nothing.
 */
package cn.com.cyvonex.engine.suits.vklogincore.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts login fields (phone alias, password) with the account service's public login key, so
 * that only the service can read them. The result is Base64 without line breaks.
 */
object EncryptUtil {

    private const val LOGIN_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCClp3u4DxAZsIB+iuFjf0mmjElVfU/V2MfpQFn2PUrLAcen2jYSC+p/wzsKP1fbfDiF05F8ftEjAYG7utN9ibQAiKXuH6GyK9VL7tRN5jFceUTq6zgFQMvXlj5jRRDtFlCc7zNRfQk72WpOGcuVFUyRab2G0UeOyFCOGfqO07SaQIDAQAB"

    /**
     * @return the encrypted text, or null when the input is null or encryption fails
     */
    fun encryptWithLoginKey(text: String?): String? {
        if (text == null) {
            return null
        }
        // Any failure returns null, just like a null input, so callers cannot tell the two apart.
        // One such failure is text longer than the key's byte length minus 11, which doFinal
        // refuses.
        return try {
            val keySpec = X509EncodedKeySpec(Base64.decode(LOGIN_KEY, Base64.NO_WRAP))
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }
}
