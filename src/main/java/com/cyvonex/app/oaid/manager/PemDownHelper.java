/*
 * Manages one certificate file, adkey.pem, in the app's internal files directory. It downloads the
 * file once, reads it back as text, and deletes it so that the next request fetches a fresh copy.
 * downloadPem reports through PemDownLoadCallback with the file's absolute path. The report comes
 * immediately on the caller's thread when the file already exists, or later from taskEnd when a
 * download was needed. Deletion and download both locate the file through getPemFile.
 */
package com.cyvonex.app.oaid.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import appcontext.AppContextHolder;

/**
 * Pem下载、文件删除及读取类
 */

public class PemDownHelper {

    /**
     * 清除Pem文件
     */
    public static void deletePemFile() {
        // Uses the global application context, so the path is the same one downloadPem builds from
        // its context.
        File pemFile = getPemFile(AppContextHolder.get());
        if (pemFile.exists()) {
            pemFile.delete();
        }
    }


    /**
     * 下载Pem文件
     */
    public static void downloadPem(final Context context, String url, final PemDownLoadCallback callback) {
        final File pemFile = getPemFile(context);
        // Only existence is checked, so any file at this path, whatever its content, is handed
        // back without a download.
        if (pemFile.exists()) {
            if (callback != null) {
                callback.success(url, pemFile.getAbsolutePath());
            }
            return;
        }

        // A single connection fetches the file as one block, and the download writes straight to
        // the path that later calls check.
        DownloadTask task = new DownloadTask.Builder(url, pemFile)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1).build();
        // The download is asynchronous, so this method returns before the callback fires; of the
        // listener methods, only taskEnd does anything.
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

            }

            @Override
            public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                // With a null callback, the download still runs and the file is saved, but no one
                // is told.
                if (callback == null) {
                    return;
                }

                // Comparing enum names is equivalent to checking cause == COMPLETED; every other
                // cause, such as ERROR or CANCELED, reports an error.
                if (cause.name().equals(EndCause.COMPLETED.name())) {
                    File file = task.getFile();
                    if (file != null) {
                        callback.success(task.getUrl(), file.getAbsolutePath());
                    } else {
                        callback.error(task.getUrl(), "file is null");
                    }
                } else {
                    // When there is no underlying exception, the message is "data error"; an
                    // exception with no message passes null on.
                    String realMsg = "data error";
                    if (realCause != null) {
                        realMsg = realCause.getMessage();
                    }
                    callback.error(task.getUrl(), realMsg);
                }
            }
        });
    }

    @NonNull
    public static File getPemFile(Context context) {
        // getFilesDir is app-private internal storage, so the file persists across launches until
        // deletePemFile removes it.
        return new File(context.getFilesDir().getAbsolutePath(), "adkey.pem");
    }


    /**
     * 读取Pem文件
     */
    public static String readPemFile(String path) {
        File pemFile = new File(path);
        // A missing path or a directory yields null, and so does a read failure below, so callers
        // must handle null.
        if (!pemFile.exists() || !pemFile.isFile()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;

        String str;
        try {
            bufferedReader = new BufferedReader(new FileReader(pemFile));
            while ((str = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so "A\r\nB" comes back as "A\nB\n", always ending
                // with a newline.
                stringBuilder.append(str).append("\n");
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // The reader is closed on both the return and the error path, and a failure while
            // closing is ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * success receives the source URL and the absolute path of the local file; error receives the
     * URL and a message that may be null.
     */
    public interface PemDownLoadCallback {
        void success(String url, String file);

        void error(String url, String msg);
    }
}
