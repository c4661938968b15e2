/*
 * IntentService base with file helpers, whose subclasses receive their intents one after another
 * on a worker thread.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.IntentService;

import java.io.File;

/**
 * Runs the file work of the offline packages one intent at a time off the main thread.
 */
public abstract class BaseFileManagerService extends IntentService {

    public BaseFileManagerService(String name) {
        super(name);
    }

    /**
     * Makes dir a directory, removing a plain file in its place.
     */
    protected void ensureFileDirSafe(File dir) {
        // A plain file at the path is removed first, because mkdirs cannot create a directory over
        // it.
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes the file or directory at path with everything in it.
     */
    protected void deleteFiles(String path) {
        File file = new File(path);
        // listFiles returns null for plain and missing files, which ends the recursion. Children
        // are deleted first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child.getAbsolutePath());
            }
        }
        file.delete();
    }
}
