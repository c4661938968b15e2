/*
 * Query flags are read through Uri, and any failure counts as "not set".
 */
package util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the container's flags from a page URL.
 */
public class UrlUtils {

    /**
     * A page asks for the preloaded pages with preload=1 in its query.
     */
    public static boolean shouldPreload(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // Only the exact value "1" counts, so "true" gives false. getQueryParameter throws on
            // opaque URIs such as "mailto:x", and the catch turns that into false.
            return "1".equals(Uri.parse(url).getQueryParameter("preload"));
        } catch (Exception e) {
            return false;
        }
    }
}
