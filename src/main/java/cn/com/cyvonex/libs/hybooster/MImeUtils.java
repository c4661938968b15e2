/*
 * Looks up a MIME type by file extension through MimeTypeMap, returning null for unknown
 * extensions.
 */
package cn.com.cyvonex.libs.hybooster;

import android.webkit.MimeTypeMap;

public final class MImeUtils {

    public static String guessMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
