/*
 * File helpers that report failure through a false result instead of throwing.
 */
package com.cyvonex.vkvos.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Deletes the file if it is there, then creates it empty (with its directories). */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // Removing the old file first means createNewFile below never finds it present, so true
        // stands for a new empty file.
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the stream into the file and closes the stream. */
    public static boolean writeFileFromIS(File file, InputStream is) {
        // The stream is listed in the resource header, so the caller's stream is closed too, on
        // success or failure. The output file is overwritten, and a failure midway leaves the
        // bytes already written.
        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
