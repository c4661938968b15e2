package upload.token;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The request token an upload asks its access token with: the request id, the app version and
 * the time, URL-safe Base64.
 */
public class TokenUtils {

    public static String createToken(String uuid, String version) {
        String raw = uuid + "|" + version + "|" + System.currentTimeMillis();
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
