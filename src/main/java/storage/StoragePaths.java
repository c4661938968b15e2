package storage;

import android.os.Environment;

public class StoragePaths {

    // Root folder of the app's files on external storage.
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
}
