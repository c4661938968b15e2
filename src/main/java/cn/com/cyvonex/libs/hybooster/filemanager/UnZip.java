/*
 * Extracts every entry of a zip archive into a target directory, creating folders as needed, and
 * reports success as a boolean instead of throwing. Each entry path is checked by checkInside
 * before anything is written. Any failure, including an entry that would land outside the target,
 * stops extraction at that entry and returns false, with earlier entries left on disk.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class UnZip {


    public static boolean unzip(File zipFile, File writeFile) {
        try {
            ZipInputStream inZip = new ZipInputStream(new BufferedInputStream
                    (new FileInputStream(zipFile)));
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                try {
                    byte[] buf = new byte[4096];
                    int len;

                    szName = zipEntry.getName();

                    // Entries ending in '/' are directories, so the trailing slash is removed and
                    // the folder is created.
                    if (szName.endsWith("/")) {
                        //获取部件的文件夹名
                        szName = szName.substring(0, szName.length() - 1);
                        File folder = new File(writeFile, szName);
                        checkInside(writeFile, folder);
                        if (!folder.exists()) {
                            boolean mkResult = folder.mkdirs();
                            Log.d("hybooster", "unzip: " + folder.getAbsolutePath() + " mkdirs result " + mkResult);
                        }
                    } else {
                        File unzipFile = new File(writeFile, szName);
                        checkInside(writeFile, unzipFile);
                        // Parent folders are created for file entries whose directory entries are
                        // absent or come later in the archive.
                        File unzipDir = new File(unzipFile.getParent());
                        if (!unzipDir.exists()) {
                            boolean mkResult = unzipDir.mkdirs();
                            Log.d("hybooster", "unzip: " + unzipDir.getAbsolutePath() + " mkdirs result " + mkResult);
                        }
                        FileOutputStream out = new FileOutputStream(unzipFile);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out, 4096);
                        // read on ZipInputStream returns -1 at the end of the current entry, so
                        // this loop writes only this entry's bytes.
                        while ((len = inZip.read(buf, 0, 4096)) != -1) {
                            bufferedOutputStream.write(buf, 0, len);
                        }
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            inZip.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Compares canonical paths, so '..' segments and symlinks are resolved first. For base /d/out,
     * entry ../x resolves to /d/x and is rejected; /d/outer is also rejected because the prefix
     * check appends the separator.
     */
    private static void checkInside(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + target.getPath());
        }
    }
}
