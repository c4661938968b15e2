/*
 * Turns paired lists of local paths and upload keys into a queue of UploadFile entries and feeds
 * them to an UploadListener. The constructor validates and enqueues at once, and when the input is
 * valid it reports the file count through uploadTotalSize before returning. startUploads then
 * hands the first batch to doUpload, or calls cancelUpload if validation failed. Each uploadNext
 * call then hands over one more queued file.
 */
package cyvonex.app.uploadsdk.upload;

import android.text.TextUtils;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import uploadlog.UploadLogger;

import cyvonex.app.uploadsdk.model.UploadFile;

public class ThreadSchedule {
    public final String TAG = "ThreadSchedule";
    public UploadListener listener;
    public Queue<UploadFile> uploadQueue;
    public boolean valid;

    public interface UploadListener {
        void cancelUpload();

        void doUpload(String localPath, String fileName);

        void uploadTotalSize(int totalSize);
    }

    public ThreadSchedule(List<String> pathList, List<String> keyList, UploadListener uploadListener) {
        this.listener = uploadListener;
        validateAndEnqueue(pathList, keyList);
    }

    public final void validateAndEnqueue(List<String> pathList, List<String> keyList) {
        // Both lists must be non-null and the same length; index i of pathList pairs with index i
        // of keyList.
        if (pathList == null || keyList == null || pathList.size() != keyList.size()) {
            this.valid = false;
        } else if (!enqueueFiles(pathList, keyList) || this.uploadQueue == null || this.uploadQueue.size() <= 0) {
            this.valid = false;
        } else {
            this.listener.uploadTotalSize(this.uploadQueue.size());
            this.valid = true;
        }
    }

    public final boolean enqueueFiles(List<String> pathList, List<String> keyList) {
        // The queue is rebuilt on each call. The method returns false at the first empty path or
        // key, leaving earlier entries queued but the schedule marked invalid.
        this.uploadQueue = new LinkedBlockingQueue<>();
        for (int i = 0; i < pathList.size(); i++) {
            String fileName = keyList.get(i);
            String localPath = pathList.get(i);
            if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(fileName)) {
                return false;
            }
            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileName(fileName);
            uploadFile.setUploadLocalPath(localPath);
            this.uploadQueue.add(uploadFile);
        }
        return true;
    }

    public void uploadNext() {
        // Does nothing once the queue is empty; if no listener is set, the polled file is dropped.
        if (this.uploadQueue.size() > 0) {
            UploadFile uploadFile = this.uploadQueue.poll();
            UploadListener uploadListener = this.listener;
            if (!(uploadListener == null || uploadFile == null)) {
                uploadListener.doUpload(uploadFile.getUploadLocalPath(), uploadFile.getFileName());
            }
        }
    }

    public void startUploads() {
        if (this.valid) {
            // at most five uploads are started at once
            int size = 5;
            if (this.uploadQueue.size() < 5) {
                size = this.uploadQueue.size();
            }
            UploadLogger.log("ThreadSchedule", "允许并发上传个数为:" + size);
            // For example, 8 files start 5 here and leave 3 for uploadNext, while 2 files start
            // both at once.
            for (int i = 0; i < size; i++) {
                UploadFile uploadFile = this.uploadQueue.poll();
                this.listener.doUpload(uploadFile.getUploadLocalPath(), uploadFile.getFileName());
            }
            return;
        }
        this.listener.cancelUpload();
        UploadLogger.log("ThreadSchedule", "pathList和keyList的长度不匹配");
    }
}
