/*
 * Stores strings as UTF-8 files named by the key's hashCode inside one cache folder. get() opens
 * the folder, and put and getAsString read and write the files directly, with no in-memory layer.
 */
package com.cyvonex.vkvos.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small disk cache: each key is one file in the app's cache directory "ACache".
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        // Keys with the same hashCode map to one file, so a later put replaces the earlier value.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // Each put truncates the file; write errors are printed and the value is lost.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value put under the key, or null. */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            return new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
