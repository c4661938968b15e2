/*
 * Stores Qiniu resumable-upload records as strings in a private SharedPreferences file, converting
 * between bytes and strings with the platform default charset.
 */
package com.cyvonex.vkvos.cloud.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class KodoRecorder implements com.qiniu.android.storage.Recorder {

    private String dirPath;
    private SharedPreferences preferences;

    public KodoRecorder(Context context, String dirPath) {
        this.dirPath = dirPath;
        this.preferences = context.getSharedPreferences("preferences_qn_upload", Context.MODE_PRIVATE);
    }

    @Override
    public void del(String key) {
        // Deletion writes an empty string instead of removing the entry, and get reports an empty
        // value as no record by returning null.
        preferences.edit().putString(key, "").commit();
    }

    @Override
    public byte[] get(String key) {
        String value = preferences.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value.getBytes();
    }

    @Override
    public void set(String key, byte[] bytes) {
        preferences.edit().putString(key, new String(bytes)).commit();
    }

    public String getFileName() {
        return null;
    }
}
