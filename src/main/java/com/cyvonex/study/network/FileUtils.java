/*
 * Maps download URLs to files in a download folder under the app's internal files directory, and
 * checks whether a URL's file is already there.
 */
package com.cyvonex.study.network;

import android.util.Base64;

import com.cyvonex.study.utils.ApplicationHelper;

import java.io.File;

public class FileUtils {
    /**
     * Resolved once, when the class loads, so ApplicationHelper's context must be set before
     * FileUtils is first used.
     */
    public final static String fileDir = ApplicationHelper.getmAppContext().getFilesDir().getAbsolutePath().
                concat(File.separator).
                concat("com/cyvonex/studypad/download");

    /** Makes the folder and its parents when missing. */
    public static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean checkFileExist(String url) {
        File file = getFile(url);
        return file != null && file.exists();
    }

    public static File getFile(String url) {
        String name = getFileName(url);
        return new File(fileDir, name);
    }

    /**
     * Takes the text after the last slash, so a/b/c.pdf gives c.pdf. A trailing slash is dropped
     * by split, so a/b/ gives b. A URL with no slash splits into one part, and the Base64 form of
     * its bytes is kept instead.
     */
    public static String getFileName(String url) {
        String name = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
        try {
            String[] parts = url.split("/");
            if (parts != null && parts.length > 1) {
                name = parts[parts.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

}
