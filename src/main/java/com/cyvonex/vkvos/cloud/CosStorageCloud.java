/*
 * Uploads files or input streams to Tencent COS through the SDK's TransferManager. Each running
 * COSXMLUploadTask is kept in a map under its object key, so callers can pause, resume, cancel or
 * query it later. putObject builds a fresh client from the given AccessCredentials, and
 * multipartUpload then starts the task, stores it and wires progress, result and state listeners
 * that report to PutIResult. A task leaves the map when it succeeds or fails, or through clear and
 * clearAll, and every lookup matches map keys by suffix.
 */
package com.cyvonex.vkvos.cloud;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.cyvonex.vkvos.VKVos;
import com.cyvonex.vkvos.VOSConfiguration;
import com.cyvonex.vkvos.bean.AccessCredentials;
import com.cyvonex.vkvos.bean.CosToken;
import com.cyvonex.vkvos.bean.UploadData;
import com.cyvonex.vkvos.bean.UploadState;
import com.cyvonex.vkvos.utils.logUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CosStorageCloud implements StorageCloudService {
    private static TransferManager cosClient;
    /**
     * Maps an object key to its upload task. Putting the same key again replaces the stored task,
     * so only the newest task for that key can then be paused, resumed or cancelled.
     */
    private Map<String, COSXMLUploadTask> putResult;

    public CosStorageCloud() {
        this.putResult = new HashMap(100);
    }

    /**
     * Builds a new HTTPS TransferManager from the credentials' region and the configuration's
     * debug flag.
     */
    private static TransferManager getClient(final Context context, final AccessCredentials accessCredentials, VOSConfiguration conf) {
        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(accessCredentials.getRegion())
                .isHttps(true) // 使用 https 请求
                .setDebuggable(conf.is_debug())
                .builder();
        BasicLifecycleCredentialProvider credentialProvider
                = new BasicLifecycleCredentialProvider() {
            @Override
            public QCloudLifecycleCredentials fetchNewCredentials() throws CosXmlClientException {
                CosToken cosToken = VKVos.getGson().fromJson(accessCredentials.getToken(), CosToken.class);
                String secretId = cosToken.getTmpSecretId();
                String secretKey = cosToken.getTmpSecretKey();
                String sessionToken = cosToken.getSessionToken();
                return new SessionQCloudCredentials(secretId, secretKey,
                        sessionToken, accessCredentials.getExpires());
            }
        };
        CosXmlService cosXmlService = new CosXmlService(context, cosXmlServiceConfig, credentialProvider);
        // Files of 4 MiB or more go up as a multipart upload in 2 MiB slices, so a 10 MiB file is
        // sent as 5 parts.
        TransferConfig transferConfig = new TransferConfig.Builder()
                .setDivisionForUpload(4 * 1024 * 1024)
                .setSliceSizeForUpload(2 * 1024 * 1024)
                .build();

        return new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * isFile picks the source, file when true and body when false, and the other source is
     * ignored. The task is stored in putResult before its listeners are attached.
     */
    private void multipartUpload(final boolean isFile, final String key,
                                 InputStream body, final File file,
                                 String bucket, TransferManager cosClient,
                                 final PutIResult iResult) {
        logUtils.logInfo("vos", "进入cos multipartUpload is file " + isFile);
        COSXMLUploadTask uploadTask;
        String filePath = "";
        if (isFile) {
            filePath = file.getPath();
        }
        if (isFile) {
            // A null uploadId starts a new upload rather than continuing an earlier multipart one.
            uploadTask = cosClient.upload(bucket, key, filePath, null);
        } else {
            uploadTask = cosClient.upload(bucket, key, body);
        }
        putResult.put(key, uploadTask); //内存中保留任务，便于取消上传
        uploadTask.setCosXmlProgressListener((complete, target)
                -> {
            // Reports a percentage: 1 MiB done of 4 MiB gives 0.25 * 100 = 25.0. A target of 0
            // gives NaN or Infinity through float division instead of throwing.
            float progress = complete * 1.0f / target * 100;
            if (iResult != null) {
                iResult.progress(progress);
            }
        });
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cRe = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                if (iResult != null) {
                    iResult.success(cRe.accessUrl);
                }
                // Because the entry is removed on success, getUploadState returns NONE rather than
                // COMPLETE for a finished task, and later cancel or pause calls find nothing.
                if (putResult != null) {
                    putResult.remove(key);
                }
                logUtils.logInfo("vos", "Success: " + cRe.printResult());
                logUtils.logInfo("vos", "Success: " + cRe.httpCode);
                logUtils.logInfo("vos", "Success: " + cRe.accessUrl);
                logUtils.logInfo("vos", "Success: " + cRe.eTag);
            }

            @Override
            public void onFail(CosXmlRequest request,
                               CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // The failure text is the client exception's message, or the fixed word 失败 when
                // there is none, followed by a space and the service message when one exists.
                String cT = "";
                logUtils.logInfo("vos", "Failed: " + (clientException == null ? serviceException.getMessage() : clientException.toString()));
                if (clientException != null) {
                    cT = clientException.getMessage();
                    clientException.printStackTrace();
                } else {
                    cT = "失败";
                }
                if (serviceException != null) {
                    cT = cT + " " + serviceException.getMessage();
                }
                if (iResult != null) {
                    iResult.fail(cT);
                }

                if (putResult != null) {
                    putResult.remove(key);
                }
            }
        });
        uploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                // task state
                logUtils.logInfo("vos", "Task state:" + state.name());
                // Only PAUSED is forwarded to the caller; every other state is just logged.
                if (state.name().equals("PAUSED")) {
                    iResult.pause();
                }
            }
        });
    }

    /**
     * Cancels every task whose map key ends with any of the given keys, and leaves the entries in
     * the map. Matching is by suffix, so "b.png" matches both "a/b.png" and "ab.png".
     */
    @Override
    public void cancel(List<String> keys) {
        if (putResult != null) {
            for (Map.Entry<String, COSXMLUploadTask> entry : putResult.entrySet()) {
                for (String key : keys) {
                    if (entry.getKey().endsWith(key)) {
                        logUtils.logInfo("vos", "取消 匹配成功 " + key);
                        entry.getValue().cancel();
                    }
                }
            }
        }
    }

    @Override
    public void cancelAll() {
        if (putResult != null) {
            for (Map.Entry<String, COSXMLUploadTask> entry : putResult.entrySet()) {
                entry.getValue().cancel();
            }
        }
    }

    /**
     * Works like cancel, but also removes each matched entry through the iterator, which avoids
     * ConcurrentModificationException while walking the HashMap.
     */
    @Override
    public void clear(List<String> keys) {
        if (putResult != null) {
            Iterator<Map.Entry<String, COSXMLUploadTask>> iterator = putResult.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, COSXMLUploadTask> entry = iterator.next();
                for (String key : keys) {
                    if (entry.getKey().endsWith(key)) {
                        logUtils.logInfo("vos", "clear 匹配成功 " + key);
                        entry.getValue().cancel();
                        iterator.remove();
                        // Stops after the first matching key, because a second iterator.remove on
                        // the same entry would throw IllegalStateException.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void clearAll() {
        if (putResult != null) {
            // Cancelling comes first because it needs the task references that clear then drops.
            cancelAll();
            putResult.clear();
        }
    }

    /**
     * Does nothing, so running tasks and their map entries stay as they are.
     */
    @Override
    public void close() {
    }

    /**
     * A lambda that returns true, shared by every getFeatures call.
     */
    private final StorageCloudFeatures features = () -> true;

    @Override
    public StorageCloudFeatures getFeatures() {
        return this.features;
    }

    /**
     * Scans every entry without stopping, so when several keys share the suffix, the last one
     * visited in HashMap order decides the result. Returns NONE when nothing matches, including
     * after a task has finished and been removed.
     */
    @Override
    public int getUploadState(UploadData key) {
        int state = UploadState.NONE;
        for (Map.Entry<String, COSXMLUploadTask> entry : putResult.entrySet()) {
            if (entry.getKey().endsWith(key.key)) {
                logUtils.logInfo("vos", "getUploadState " + entry.getKey() + " status " + entry.getValue().getTaskState().name());
                String status = entry.getValue().getTaskState().name();
                // Switches on the enum constant's name. PAUSED maps to PAUSING, and a name that is
                // not listed leaves the state unchanged.
                switch (status) {
                    case "IN_PROGRESS":
                        state = UploadState.UPLOADING;
                        break;
                    case "PAUSED":
                        state = UploadState.PAUSING;
                        break;
                    case "COMPLETED":
                        state = UploadState.COMPLETE;
                        break;
                    case "CANCELED":
                        state = UploadState.CANCEL;
                        break;
                    case "FAILED":
                        state = UploadState.ERROR;
                        break;
                    case "WAITING":
                        state = UploadState.WAITING;
                        break;
                    case "UNKNOWN":
                        state = UploadState.NONE;
                        break;
                    case "RESUMED_WAITING":
                        state = UploadState.RESUMED_WAITING;
                        break;
                }
            }
        }
        return state;
    }

    @Override
    public void pauseUpload(UploadData key) {
        if (putResult != null) {
            for (Map.Entry<String, COSXMLUploadTask> entry : putResult.entrySet()) {
                if (entry.getKey().endsWith(key.key)) {
                    logUtils.logInfo("vos", "pause 匹配成功 " + key.key);
                    if (!entry.getValue().getTaskState().equals("PAUSED")) {
                        entry.getValue().pause();
                    }
                }
            }
        }
    }

    @Override
    public void putObject(Context context, String key, AccessCredentials accessCredentials,
                          File file, VOSConfiguration conf, PutIResult iResult) {
        logUtils.logInfo("vos", "进入cos上传文件");
        // A new client is built for every upload.
        TransferManager client = getClient(context, accessCredentials, conf);
        logUtils.logInfo("vos", "cos client " + client);
        multipartUpload(true, key, null, file, accessCredentials.getBucket(), client, iResult);
    }

    @Override
    public void resumeUpload(UploadData key) {
        // Only tasks that are currently paused are resumed.
        if (putResult != null) {
            for (Map.Entry<String, COSXMLUploadTask> entry : putResult.entrySet()) {
                // Several tasks can match the same suffix, and each of them that is paused gets
                // resumed.
                if (entry.getKey().endsWith(key.key) && entry.getValue().getTaskState() == TransferState.PAUSED) {
                    logUtils.logInfo("vos", "resume 匹配成功 " + key.key);
                    entry.getValue().resume();
                }
            }
        }
    }

    /**
     * Stream variant: the stream is passed as body, and file is null.
     */
    @Override
    public void putObject(Context context, String key, AccessCredentials accessCredentials, InputStream inputStream, VOSConfiguration conf, PutIResult iResult) {
        TransferManager client = getClient(context, accessCredentials, conf);
        multipartUpload(false, key, inputStream, null, accessCredentials.getBucket(), client, iResult);
    }
}
