/*
 * RxJava subscriber that ends a log upload. onNext inspects the server's answer. onCompleted or
 * onError, whichever ends the stream, removes the merged temp file.
 */
package cn.com.cyvonex.nymph;

import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * Ends an upload: the uploaded log files are deleted once the server has taken them (when
 * deleteFlag is set), and a merged temp file is deleted in any case.
 */
class NymphSubscriber extends Subscriber<NymphResponse> {
    private static final String TAG = "Nymph";
    private final File tempFile;
    private final List<File> files;
    private final boolean deleteFlag;

    NymphSubscriber(File file, boolean deleteFlag) {
        // A single-file upload has no merged temp file, so tempFile is null and deleteTempFile
        // does nothing.
        this(null, Collections.singletonList(file), deleteFlag);
    }

    NymphSubscriber(File tempFile, List<File> files, boolean deleteFlag) {
        this.tempFile = tempFile;
        this.files = files;
        this.deleteFlag = deleteFlag;
    }

    @Override
    public void onNext(NymphResponse response) {
        // A null or unsuccessful answer, or a false deleteFlag, keeps every file. The results of
        // delete are ignored.
        if (response != null && response.successed() && deleteFlag) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void onCompleted() {
        deleteTempFile();
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "upload failed: " + e);
        deleteTempFile();
    }

    private void deleteTempFile() {
        // The null check covers the single-file constructor, which passes no temp file.
        if (tempFile != null) {
            tempFile.delete();
        }
    }
}
