/*
 * Asks a content provider, through ContentResolver.call with method "getHeaders", for a Bundle and
 * copies every entry into a new map of header names to values.
 */
package localconfig;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers the local QA config app keeps for this device (content://config.learnhub.example,
 * the provider the hybrid start also asks for the H5 debug switches).
 */
public class LocalHeaderReader {

    private final Context context;

    public LocalHeaderReader(Context context) {
        this.context = context;
    }

    public Map<String, String> readHeaders() {
        Map<String, String> headers = new HashMap<>();
        Bundle bundle = context.getContentResolver().call(Uri.parse("content://config.learnhub.example"), "getHeaders", null, null);
        // A null Bundle yields an empty map; a non-string value is read as null by getString.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                headers.put(key, bundle.getString(key));
            }
        }
        return headers;
    }
}
