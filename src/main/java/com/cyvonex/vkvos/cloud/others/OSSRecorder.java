/*
 * Keeps OSS upload progress strings in a private SharedPreferences file, committing each write
 * synchronously.
 */
package com.cyvonex.vkvos.cloud.others;

import android.content.Context;
import android.content.SharedPreferences;

public class OSSRecorder implements Recorder {

    private SharedPreferences preferences;

    public OSSRecorder(Context context) {
        this.preferences = context.getSharedPreferences(
                "preferences_oss_upload", Context.MODE_PRIVATE);
    }

    @Override
    public void del(String key) {
        // Putting a null string removes the entry, so get then returns null.
        preferences.edit().putString(key, null).commit();
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void set(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
