/*
 * Static path strings computed once at class load; they are public and non-final, and appDir is
 * not recomputed if rootDir is reassigned later.
 */
package storage;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    // Root folder of the app's files on external storage.
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    // The app's own folder under it.
    public static String appDir = rootDir + File.separator + "cyvonex";
}
