/*
 * createToken and decodeAccessToken are independent: one encodes a pipe-joined string on the
 * device, and the other parses a token handed back to it.
 */
package upload.token;

import android.util.Base64;

import cn.com.cyvonex.widget.func.upload.bean.UploadAccessToken;

import com.cyvonex.vkvos.utils.Base64TokenCodec;

import java.nio.charset.StandardCharsets;

/**
 * The request token an upload asks its access token with: the request id, the app version and
 * the time, URL-safe Base64. An access token is read back through VKVos's token codec.
 */
public class TokenUtils {

    public static String createToken(String uuid, String version) {
        // Example: uuid "r1" and version "2.0" give "r1|2.0|" followed by the current epoch
        // milliseconds, so calls a millisecond or more apart differ.
        String raw = uuid + "|" + version + "|" + System.currentTimeMillis();
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line breaks,
        // so the result can go into a URL or header as is.
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The payload of an access token ("header.payload", URL-safe Base64 JSON). */
    public static UploadAccessToken decodeAccessToken(String accessToken) {
        return new Base64TokenCodec().decode(accessToken).getPayloadObject(UploadAccessToken.class);
    }
}
