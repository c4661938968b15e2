/*
 * Implements VOS by forwarding every call unchanged to one ObjectOperation, which init builds from
 * the context, cache, cloud store and configuration. init must run before any other method,
 * otherwise objectOperation is null and the call throws; VKVos does this in its constructor. Only
 * cancel and cancelAll catch exceptions, printing them and returning normally; all other failures
 * reach the caller. The nested interfaces are the callbacks through which uploads report progress,
 * success, pause and failure.
 */
package com.cyvonex.vkvos;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyvonex.vkvos.bean.AccessCredentials;
import com.cyvonex.vkvos.bean.UploadData;
import com.cyvonex.vkvos.cloud.StorageCloudStore;
import com.cyvonex.vkvos.operation.ObjectOperation;
import com.cyvonex.vkvos.utils.ACache;
import com.cyvonex.vkvos.utils.StringMap;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class VOSImpl implements VOS {
    private Context mContext;
    /**
     * Public, so code holding this object can read the same cache passed to ObjectOperation.
     */
    public ACache aCache;
    private ObjectOperation objectOperation;

    @SuppressLint("NewApi")
    public final void init(Context context, ACache aCache, StorageCloudStore storageCloudStore, VOSConfiguration configuration) {
        this.mContext = context;
        this.aCache = aCache;
        this.objectOperation = new ObjectOperation(context, aCache, storageCloudStore, configuration);
    }

    @Override
    public void putObject(String modelCode,
                          String originFileName, String filePath,
                          IPutObjectResult callback) {
        this.objectOperation.putObject(modelCode, originFileName, filePath, callback);
    }

    @Override
    public void putObject(String modelCode,
                          String originFileName, InputStream stream,
                          IPutObjectResult callback) {
        this.objectOperation.putObject(modelCode, originFileName, stream, callback);
    }

    @Override
    public void putObject(String modelCode, String originFileName, File file, IPutObjectResult getObjectResult) {
        this.objectOperation.putObject(modelCode, originFileName, file, getObjectResult);
    }


    @Override
    public void putMultiFileObject(String modelCode,
                                   StringMap fileUrls,
                                   IPutObjectResult callback) {
        this.objectOperation.putMultiFileObject(modelCode, fileUrls, callback);
    }

    @Override
    public void putMultiUrlObject(String modelCode,
                                  StringMap fileUrls,
                                  IPutObjectResult callback) {
        this.objectOperation.putMultiUrlObject(modelCode, fileUrls, callback);
    }


    @Override
    public void upload(String modelCode, List<String> fileNames, List<String> fileUrls, IUploadCallback callback) {
        this.objectOperation.upload(modelCode, fileNames, fileUrls, callback);
    }

    @Override
    public void cancel(List<String> fileNames) {
        // Any exception from the cancel, including a null objectOperation, is printed and
        // swallowed, so the caller cannot tell whether cancelling worked.
        try {
            this.objectOperation.cancel(fileNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelAll() {
        try {
            this.objectOperation.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startUpload(String previousTask, UploadData currentTask, ResumeUploadListener callback) {
        // The first argument is the string tag from the VOS signature and the second the task
        // data; both pass through in that order.
        this.objectOperation.startUpload(previousTask, currentTask, callback);
    }

    @Override
    public void pauseUpload(UploadData uploadData) {
        this.objectOperation.pauseUpload(uploadData);
    }

    @Override
    public void resumeUpload(UploadData uploadData) {
        this.objectOperation.resumeUpload(uploadData);
    }

    @Override
    public int getUploadState(UploadData uploadData) {
        return this.objectOperation.getUploadState(uploadData);
    }

    @Override
    public AccessCredentials getACredentials(String code) {
        return this.objectOperation.getACredentials(code);
    }


    /**
     * Callback for single and multi-object puts; success gives the original file name and the
     * short key the upload produced.
     */
    public interface IPutObjectResult {
        void fail(String errorMsg);

        void success(String originFileName, String shortKey);

        void pause();

        void progress(double progress);
    }

    /**
     * Callback for resumable tasks; errors carry an int task id, and progress is reported as bytes
     * done out of total bytes.
     */
    public interface ResumeUploadListener {
        void onError(int taskId, Throwable throwable);

        void onComplete(String originFileName);

        void onProgress(long soFarBytes, long totalBytes);

        void onPause();
    }

    /**
     * Callback shape with a URL on success and fractional progress; none of the VOS methods here
     * take it.
     */
    public interface IGetObjectResult {

        void fail(String errorMsg);

        void success(String fileUrl);

        void progress(double progress);

    }

    /**
     * 文件上传回调接口
     *
     */
    public interface IUploadCallback {
        /**
         * Batch callback: progress as an int, and success or failure with a count; the method name
         * is spelled updataProgress, so implementers must match it.
         */
        void updataProgress(int progress);

        void onSuccess(int count);

        void onFail(int count, String msg);
    }


}
