/*
 * Checks that AesCipher round-trips a mixed Chinese and ASCII string, and that it returns null
 * instead of throwing when the key is wrong or the input is not Base64.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesCipherTest {

    /**
     * Both keys are 16 bytes, which is the AES-128 key size, and the two keys differ.
     */
    private static final SecretKeySpec KEY =
            new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES");
    private static final SecretKeySpec OTHER_KEY =
            new SecretKeySpec("fedcba9876543210".getBytes(StandardCharsets.UTF_8), "AES");

    @Test
    public void decryptsWhatItEncrypted() {
        String encrypted = AesCipher.encrypt("密码 123456", KEY);

        assertNotEquals("密码 123456", encrypted);
        assertEquals("密码 123456", AesCipher.decrypt(encrypted, KEY));
    }

    @Test
    public void aWrongKeyOrTextThatIsNoBase64GivesNull() {
        String encrypted = AesCipher.encrypt("密码 123456", KEY);

        // With the wrong key, decryption fails and comes back as null.
        assertNull(AesCipher.decrypt(encrypted, OTHER_KEY));
        assertNull(AesCipher.decrypt("not base64 !", KEY));
    }
}
