/*
 * Uploads one file to an OSS bucket as a multipart upload that can be paused, resumed and
 * cancelled, saving progress in a Recorder so a later start can continue. startUpload runs
 * initUpload, which restores a saved OSSUploadProgress when file size and modification time still
 * match, or else initiates a new upload, then opens the file and calls uploadPart. uploadPart
 * sends one part on an RxJava io thread and calls itself from onNext until all bytes are sent,
 * then composeUpload completes the upload and reports the URL. The callbacks and public methods
 * share the state field, which decides whether each step proceeds.
 */
package com.cyvonex.vkvos.cloud.others;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;
import com.google.gson.JsonSyntaxException;
import com.cyvonex.vkvos.VKVos;
import com.cyvonex.vkvos.VOSImpl;
import com.cyvonex.vkvos.bean.UploadData;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OSSResumeUploader {

    private static final String TAG = "OSSResumeUploader";

    /**
     * Bytes per part, 2 MiB = 2097152; only the final part can be shorter.
     */
    private static final long DEFAULT_PART_SIZE = 2 * 1024 * 1024;
    private static final long MIN_PART_SIZE = 4 * 1024 * 1024;

    private Context context;
    private OSSClient ossClient;
    private String bucket;
    private UploadData uploadData;
    private VOSImpl.ResumeUploadListener uploadListener;
    private Recorder recorder;

    /**
     * Recorder key for this upload, produced by the KeyGenerator passed to the constructor.
     */
    private String cacheKey;
    /**
     * Bytes covered by finished parts, which is also the file offset of the next part; volatile
     * because parts finish on io threads.
     */
    private volatile long bytesUploaded;

    // 文件断点上传
    private String url;
    private File uploadFile;
    private RandomAccessFile uploadAccessFile;
    private OSSUploadProgress uploadProgress;
    /**
     * partSize, currentIndex (the 1-based number of the next part) and partLength (size of the
     * part in flight) are set in the io callable and read again in onNext.
     */
    private volatile long partSize;
    private volatile int currentIndex;
    private volatile int partLength;

    /**
     * 0 new, 1 running, 2 pause requested, 3 paused, 4 completed, 5 cancelled, 6 failed, as set by
     * the methods below.
     */
    private int state = 0;
    private CompositeSubscription compositeSubscription;

    public OSSResumeUploader(Context context, OSSClient ossClient, String bucket,
                             UploadData uploadData, Recorder recorder, KeyGenerator keyGenerator,
                             VOSImpl.ResumeUploadListener uploadListener) {
        this.context = context;
        this.ossClient = ossClient;
        this.bucket = bucket;
        this.uploadData = uploadData;
        this.recorder = recorder;
        this.uploadListener = uploadListener;
        this.uploadFile = new File(uploadData.path);
        this.cacheKey = keyGenerator.getKey(uploadData.key, uploadData.path);

        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Returns true when the part chain must stop: a pending pause (2) becomes paused (3) and
     * notifies onPause once, while a cancel (5) stops silently.
     */
    private boolean checkPauseAndCancel() {
        if (state == 2) {
            state = 3;
            if (uploadListener != null) {
                uploadListener.onPause();
            }
            return true;
        } else if (state == 5) {
            return true;
        }
        return false;
    }

    /**
     * Finishes the multipart upload from the uploadId and the eTags gathered in part order.
     */
    private void composeUpload() {
        CompleteMultipartUploadRequest request =
                new CompleteMultipartUploadRequest(bucket, uploadData.key, uploadProgress.uploadId, uploadProgress.eTags);
        ossClient.asyncCompleteMultipartUpload(request, new OSSCompletedCallback<CompleteMultipartUploadRequest, CompleteMultipartUploadResult>() {

            @Override
            public void onSuccess(CompleteMultipartUploadRequest request, CompleteMultipartUploadResult result) {
                // A cancel that arrived during the request suppresses completion.
                if(state == 5) {
                    return;
                }
                if (result != null) {
                    url = result.getLocation();
                    url = url.replaceAll("%2F", "/");
                    url = url.replace("https", "http");
                }
                // Drops the saved record so a later start does not resume an upload that is
                // already finished.
                recorder.del(cacheKey);
                try {
                    uploadAccessFile.close();
                } catch (Exception e) {
                }
                state = 4;
                if (uploadListener != null) {
                    uploadListener.onComplete(url);
                }
            }

            @Override
            public void onFailure(CompleteMultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Prefers the client exception, then the service exception, and falls back to a
                // generic one when the SDK passes neither.
                Throwable throwable = null == clientExcepion ?
                        null == serviceException ?
                                new RuntimeException("Unknown error") : serviceException : clientExcepion;
                handleException(8, throwable);
            }
        });
    }

    /**
     * Ignored after a cancel; otherwise marks the upload failed and forwards the code: 1 other
     * part error, 2 SecurityException, 4 initiate failure, 5 opening or seeking the file, 6 SDK
     * part failure, 7 part IOException, 8 completion failure.
     */
    private void handleException(int errorCode, Throwable throwable) {
        if (state == 5) {
            return;
        }
        state = 6;
        if (uploadListener != null) {
            uploadListener.onError(errorCode, throwable);
        }
    }

    /**
     * Progress is suppressed while cancelled, pausing or paused.
     */
    private void handleUploadProgress(long bytesUploaded) {
        if (state != 5 && state != 2 && state != 3
                && uploadListener != null) {
            uploadListener.onProgress(bytesUploaded, uploadProgress.totalSize);
        }
    }

    /**
     * Adds the bytes sent of the current part to bytesUploaded, which counts only finished parts:
     * with 4194304 finished and 500000 sent of part 3, it reports 4694304.
     */
    private OSSProgressCallback<UploadPartRequest> uploadProgressListener =
            new OSSProgressCallback<UploadPartRequest>() {

                @Override
                public void onProgress(UploadPartRequest request, long currentSize, long t) {
                    handleUploadProgress(bytesUploaded + currentSize);
                }
            };

    private void initUpload() {
        currentIndex = 1;
        bytesUploaded = 0L;
        partSize = DEFAULT_PART_SIZE;

        final long contentLength;
        final long lastModified;
        // Length and modification time identify the file version for the resume check.
        try {
            contentLength = uploadFile.length();
            lastModified = uploadFile.lastModified();
        } catch (SecurityException e) {
            handleException(2, e);
            return;
        }

        String uploadProgressJson = recorder.get(cacheKey);
        if (!TextUtils.isEmpty(uploadProgressJson)) {
            // A JSON parse error is swallowed rather than failing the upload.
            try {
                uploadProgress = VKVos.getGson().fromJson(uploadProgressJson, OSSUploadProgress.class);
            } catch (JsonSyntaxException ignored) {
            }

            if (null != uploadProgress) {
                // Same size and modification time means the saved parts still match the file, so
                // sending continues after them.
                if (uploadProgress.totalSize == contentLength
                        && uploadProgress.lastModified == lastModified) {
                    currentIndex = uploadProgress.eTags.size() + 1;
                    // Each finished part counts as full size: 3 saved eTags give currentIndex 4
                    // and bytesUploaded 3 * 2097152 = 6291456.
                    bytesUploaded = (currentIndex - 1) * partSize;
                } else {
                    // A changed file invalidates the record, so it is removed and a new upload is
                    // initiated.
                    recorder.del(cacheKey);
                    uploadProgress = null;
                }
            }
        }

        if(null == uploadProgress) {
            // No usable record, so OSS must issue a new uploadId before any part is sent.
            InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(bucket, uploadData.key);
            ossClient.asyncInitMultipartUpload(request, new OSSCompletedCallback<InitiateMultipartUploadRequest, InitiateMultipartUploadResult>() {

                @Override
                public void onSuccess(InitiateMultipartUploadRequest request, InitiateMultipartUploadResult result) {
                    try {
                        uploadAccessFile = new RandomAccessFile(new File(uploadData.path), "r");
                        if (bytesUploaded != 0L) {
                            uploadAccessFile.seek(bytesUploaded);
                        }
                    } catch (IOException e) {
                        handleException(5, e);
                        return;
                    } catch (SecurityException e) {
                        handleException(2, e);
                        return;
                    }

                    // The new record starts with no eTags, so uploadPart begins at part 1.
                    uploadProgress = new OSSUploadProgress();
                    uploadProgress.uploadId = result.getUploadId();
                    uploadProgress.totalSize = contentLength;
                    uploadProgress.lastModified = lastModified;
                    recorder.set(uploadData.key, VKVos.getGson().toJson(uploadProgress));
                    uploadPart();
                }

                @Override
                public void onFailure(InitiateMultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Throwable throwable = null == clientExcepion ?
                            null == serviceException ?
                                    new RuntimeException("Unkown error") : serviceException : clientExcepion;
                    handleException(4, throwable);
                }
            });
        } else {
            // Resuming: open the file read-only and move to the first unsent byte.
            try {
                uploadAccessFile = new RandomAccessFile(new File(uploadData.path), "r");
                if (bytesUploaded != 0L) {
                    uploadAccessFile.seek(bytesUploaded);
                }
            } catch (IOException e) {
                handleException(5, e);
                return;
            } catch (SecurityException e) {
                handleException(2, e);
                return;
            }
            uploadPart();
        }
    }

    private void uploadPart() {
        // Checked before each part, so a pause takes effect only once the part in flight has
        // finished.
        if(checkPauseAndCancel()) {
            return;
        }

        if(bytesUploaded < uploadProgress.totalSize) {
            Subscription subscription = Observable
                    .fromCallable(() -> {
                        // The last part takes what is left: for 5242880 bytes the parts are
                        // 2097152, 2097152 and 1048576.
                        partLength = (int) Math.min(partSize, uploadProgress.totalSize - bytesUploaded);
                        // Seeks to bytesUploaded each time so the read starts at the first unsent
                        // byte whatever earlier reads left behind.
                        uploadAccessFile.seek(bytesUploaded);
                        byte[] partContent = new byte[partLength];
                        uploadAccessFile.read(partContent, 0, partLength);

                        UploadPartRequest request =
                                new UploadPartRequest(bucket, uploadData.key, uploadProgress.uploadId, currentIndex);
                        request.setPartContent(partContent);
                        request.setProgressCallback(uploadProgressListener);
                        // Blocking SDK call on the io thread; anything it throws arrives in
                        // onError.
                        return ossClient.uploadPart(request);

                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<UploadPartResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof ClientException || e instanceof ServiceException) {
                                handleException(6, e);
                            } else if (e instanceof IOException) {
                                handleException(7, e);
                            } else {
                                handleException(1, e);
                            }
                        }

                        @Override
                        public void onNext(UploadPartResult result) {
                            // The eTag is recorded and persisted before the counters move, so a
                            // restart after this point resumes with the next part.
                            uploadProgress.eTags.add(new PartETag(currentIndex, result.getETag()));
                            recorder.set(cacheKey, VKVos.getGson().toJson(uploadProgress));
                            bytesUploaded += partLength;
                            currentIndex++;
                            handleUploadProgress(bytesUploaded);
                            // This call only schedules the next part on a new subscription, so the
                            // stack does not grow with the number of parts.
                            uploadPart();
                        }
                    });

            compositeSubscription.add(subscription);

        } else {
            composeUpload();
        }
    }

    /**
     * Aborts the server-side upload without checking the result, then stops local work,
     * unsubscribes pending parts and forgets the saved record.
     */
    public void cancelUpload() {
        // Needs uploadProgress, so the abort is skipped when initiation has not finished yet.
        if (uploadProgress != null) {
            AbortMultipartUploadRequest request = new AbortMultipartUploadRequest(bucket, uploadData.key, uploadProgress.uploadId);
            ossClient.asyncAbortMultipartUpload(request, new OSSCompletedCallback<AbortMultipartUploadRequest, AbortMultipartUploadResult>() {
                @Override
                public void onSuccess(AbortMultipartUploadRequest request, AbortMultipartUploadResult result) {

                }

                @Override
                public void onFailure(AbortMultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {

                }
            });
        }
        // State 5 turns later completion, progress and error callbacks into no-ops.
        state = 5;
        recorder.del(cacheKey);
        try {
            // Exceptions from closing are swallowed, including when the file was never opened.
            uploadAccessFile.close();
        } catch (Exception e) {
        }
        compositeSubscription.clear();
    }

    public int getUploadState() {
        return state;
    }

    /**
     * Only sets a flag; the running part finishes, then the next uploadPart call moves to state 3
     * and fires onPause.
     */
    public void pauseUpload() {
        state = 2;
    }

    public void resumeUpload() {
        if (state == 2) {
            // The pause has not taken effect yet, so the running chain simply continues.
            state = 1;
            return;
        }
        // Nothing initiated or restored yet, so run the full start, which may still restore a
        // saved record.
        if (uploadProgress == null) {
            startUpload();
            return;
        }
        // Continues from the part number and offset kept in memory while paused.
        state = 1;
        uploadPart();
    }

    /**
     * Marks the upload running, then restores or initiates it.
     */
    public void startUpload() {
        state = 1;
        initUpload();
    }
}
