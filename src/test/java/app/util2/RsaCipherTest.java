/*
 * Checks RsaCipher's salted encryption: the plaintext is "AAA", then the last five characters of
 * the salt, then the key, encrypted with the static publicKey and returned as Base64. Each test
 * makes a fresh 2048-bit key pair and decrypts with its private half through decryptWithKey.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RsaCipherTest {

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String decrypt(String encrypted, KeyPair pair) throws Exception {
        // The cipher text is Base64, so it is decoded before the private key decrypts it, and the
        // resulting bytes are read as UTF-8.
        byte[] plain = RsaCipher.decryptWithKey(Base64Codec.decode(encrypted), pair.getPrivate());
        return new String(plain, StandardCharsets.UTF_8);
    }

    @After
    public void forgetKey() {
        // publicKey is static, so it is cleared after each test.
        RsaCipher.publicKey = null;
    }

    @Test
    public void encryptsAaaThenTheLastFiveOfTheSaltThenTheKey() throws Exception {
        KeyPair pair = newKeyPair();
        // what loadPublicKey leaves after unwrapping the server's key
        RsaCipher.publicKey = RsaCipher.parsePublicKey(pair.getPublic().getEncoded());

        // "abcdefghij" ends in "fghij", which gives "AAA" + "fghij" + "aes-key".
        assertEquals("AAAfghijaes-key", decrypt(RsaCipher.encryptWithSalt("aes-key", "abcdefghij"), pair));
        // The default salt ends in "67890".
        assertEquals("AAA67890aes-key", decrypt(RsaCipher.encryptWithDefaultSalt("aes-key"), pair));
    }

    @Test
    public void aSaltShorterThanFiveIsReplacedByTheClock() throws Exception {
        KeyPair pair = newKeyPair();
        RsaCipher.publicKey = pair.getPublic();

        String plain = decrypt(RsaCipher.encryptWithSalt("k", "123"), pair);

        // "123" has fewer than five characters, so five digits from the clock take its place.
        assertTrue(plain, plain.matches("AAA\\d{5}k"));
        assertNotEquals("AAA123k", plain);
    }

    @Test(expected = GeneralSecurityException.class)
    public void anotherPrivateKeyCannotDecrypt() throws Exception {
        KeyPair pair = newKeyPair();
        RsaCipher.publicKey = pair.getPublic();

        // The second pair's private key cannot decrypt, and the exception propagates from
        // decryptWithKey.
        decrypt(RsaCipher.encryptWithSalt("aes-key", "abcdefghij"), newKeyPair());
    }
}
