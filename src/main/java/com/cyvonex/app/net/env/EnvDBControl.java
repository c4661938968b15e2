/*
 * Queries another app's content provider for its env table and turns the key and value rows into a
 * map; each call runs a fresh query and builds a new map.
 */
package com.cyvonex.app.net.env;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The environment values a test device is set to (the headers for the stage and mock servers),
 * as key and value rows of the env table of the config app's provider
 * (content://com.cyvonex.app.config, the one that also tells whether the mock server is on).
 */
public class EnvDBControl {

    private static final Uri ENV_URI = Uri.parse("content://com.cyvonex.app.config/env");

    private final Context context;

    public EnvDBControl(Context context) {
        this.context = context;
    }

    /** The values by key; null when the config app is not installed. */
    public Map<String, String> query() {
        // Only the key and value columns are requested, in that order, so column 0 is the key and
        // column 1 the value below.
        Cursor cursor = context.getContentResolver().query(ENV_URI, new String[]{"key", "value"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                // A key that appears in more than one row keeps the value of the last row read.
                values.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return values;
    }
}
