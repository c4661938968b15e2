/*
 * Uploads files or input streams to an OSS bucket with resumable uploaders, and keeps each running
 * uploader in a map keyed by its upload key so later calls can pause, resume, cancel, clear or
 * query it. Each putObject builds a new client from the STS token in the credentials and wraps the
 * caller's PutIResult in a listener. It then registers the uploader and starts it. Completion,
 * error or a thrown exception removes the entry again. Control calls find uploaders by suffix, so
 * one call can hit every entry whose key ends with the given key. The stream variant first copies
 * the stream into a temp file, which is deleted on completion or error.
 */
package com.cyvonex.vkvos.cloud;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.cyvonex.vkvos.VKVos;
import com.cyvonex.vkvos.VOSConfiguration;
import com.cyvonex.vkvos.VOSImpl;
import com.cyvonex.vkvos.bean.AccessCredentials;
import com.cyvonex.vkvos.bean.OssToken;
import com.cyvonex.vkvos.bean.UploadData;
import com.cyvonex.vkvos.cloud.others.OSSKeyGenerator;
import com.cyvonex.vkvos.cloud.others.OSSRecorder;
import com.cyvonex.vkvos.cloud.others.OSSResumeUploader;
import com.cyvonex.vkvos.utils.FileUtils;
import com.cyvonex.vkvos.utils.logUtils;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * oss 云服务 存储桶
 */
public class OssStorageCloud implements StorageCloudService {
    /**
     * Shared by all instances; each getClient call replaces it, so it holds the client of the
     * latest upload.
     */
    private static OSSClient ossClient ;
    //缓存 上传key - 上传结果
    private Map<String, OSSResumeUploader> putResult = new HashMap<>(100);
    // default SupportGetObject of oss : yes
    private final StorageCloudFeatures features = () -> true;

    /**
     * Builds a new client on every call rather than reusing the stored one, then stores and
     * returns it.
     */
    private static OSSClient getClient(
            Context context, AccessCredentials credentials, VOSConfiguration vosConfiguration) {
        ossClient = getOSSClient(context, credentials, vosConfiguration);
        return ossClient;
    }

    /**
     * The credentials token is JSON parsed into OssToken, whose key id, secret and security token
     * become STS credentials. Concurrency and retry limits come from the VOSConfiguration, and
     * debug mode turns on SDK logging.
     */
    private static OSSClient getOSSClient(
            Context context, AccessCredentials credentials, VOSConfiguration vosConfiguration) {
        String endpoint = credentials.getEndpoint();
        OssToken ossToken = VKVos.getGson().fromJson(credentials.getToken(), OssToken.class);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxConcurrentRequest(vosConfiguration.getMaxConcurrentRequest());
        conf.setMaxErrorRetry(vosConfiguration.getMaxErrorRetry());
        if (vosConfiguration.is_debug()) {
            OSSLog.enableLog();
        }

        return new OSSClient(context, endpoint, new OSSStsTokenCredentialProvider(ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(), ossToken.getSecurityToken()), conf);
    }

    /**
     * Converts an ISO-8601 UTC timestamp with a trailing Z into milliseconds since the epoch.
     */
    private static long getUtcTime(String expireTime) {

        DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");//这里的Z作为一个常量，这里不去理会它的意思
        // Without this the text would be read in the device's zone and the result shifted by its
        // offset.
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = isoFormat.parse(expireTime);
            Log.i("vos","hhh time "+date.toString()+" "+date.getTime());
            return  date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so -1 marks text that did not match the pattern.
        return -1 ;
    }

    /**
     * Matching is by suffix: a query key "b.jpg" hits a stored key "a/b.jpg". Every matching
     * uploader is cancelled, but its entry stays in the map; clear also removes it.
     */
    @Override
    public void cancel(List<String> keys) {
        if (putResult == null) {
            return;
        }
        for (Map.Entry<String, OSSResumeUploader> pair : putResult.entrySet()) {
            for (String key : keys) {
                if (pair.getKey().endsWith(key)) {
                    logUtils.logInfo("vos",  "取消 匹配成功 "+key);
                    pair.getValue().cancelUpload();
                }
            }
        }

    }

    /**
     * Cancels every uploader but keeps the entries; clearAll or the uploaders' own callbacks
     * remove them.
     */
    @Override
    public void cancelAll() {
        if (putResult == null) {
            return;
        }
        for (Map.Entry<String, OSSResumeUploader> pair : putResult.entrySet()) {
            pair.getValue().cancelUpload();
        }

    }

    /**
     * Uses an explicit iterator because removing through the map during a for-each loop would
     * throw ConcurrentModificationException.
     */
    @Override
    public void clear(List<String> keys) {
        if (putResult == null) {
            return;
        }
        Iterator<Map.Entry<String, OSSResumeUploader>> iterator = putResult.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, OSSResumeUploader> pair = iterator.next();
            for (String key : keys) {
                if (pair.getKey().endsWith(key)) {
                    logUtils.logInfo("vos",  "取消 匹配成功 "+key);
                    pair.getValue().cancelUpload();
                    iterator.remove();
                    // The entry is already removed, so testing further keys against it could call
                    // iterator.remove twice and throw IllegalStateException.
                    break;
                }
            }
        }
    }
    /**
     * Cancelling before clearing matters: clearing first would leave uploaders running with no
     * entry left to reach them.
     */
    @Override
    public void clearAll() {
        if (putResult != null) {
            cancelAll();
            putResult.clear();
        }
    }

    @Override
    public StorageCloudFeatures getFeatures() {
        return features;
    }

    /**
     * Returns 0 when no key matches. If several entries end with the key, the last one visited
     * wins, and HashMap iteration order is unspecified.
     */
    @Override
    public int getUploadState(UploadData uploadData) {
        if (putResult == null) {
            return 0;
        }
        int ret =0 ;
        for (Map.Entry<String, OSSResumeUploader> pair : putResult.entrySet()) {
            if (pair.getKey().endsWith(uploadData.key)) {
                logUtils.logInfo("vos",  "getstatus 匹配成功 "+uploadData.key);
                ret = pair.getValue().getUploadState();
            }
        }
        return ret ;
    }

    /**
     * Pauses every entry whose key ends with uploadData.key and leaves it in the map for
     * resumeUpload.
     */
    @Override
    public void pauseUpload(UploadData uploadData) {
        if (putResult == null) {
            return;
        }
        for (Map.Entry<String, OSSResumeUploader> pair : putResult.entrySet()) {

            if (pair.getKey().endsWith(uploadData.key)) {
                logUtils.logInfo("vos",  "pause 匹配成功 "+uploadData.key);
                pair.getValue().pauseUpload();
            }
        }
    }

    @Override
    public void putObject(Context context, String key, AccessCredentials credentials, File file,
                          VOSConfiguration vosConfiguration, final PutIResult iResult) {
        try {
            logUtils.logInfo("vos","进入 real putObject "+key);
            // This local shadows the static field, and a new client is created for each upload.
            OSSClient ossClient = getClient(context, credentials, vosConfiguration);
            // 构造上传请求
            UploadData uploadData = new UploadData();
            uploadData.key = key;
            uploadData.path = file.getPath();
            // A new recorder and key generator are made for each upload.
            OSSRecorder recorder = new OSSRecorder(context);
            OSSKeyGenerator keyGenerator = new OSSKeyGenerator();
            OSSResumeUploader resumeUploader = new OSSResumeUploader(context, ossClient, credentials.getBucket(),
                    uploadData, recorder, keyGenerator, new VOSImpl.ResumeUploadListener() {
                        @Override
                        public void onProgress(long uploadedBytes, long totalBytes) {
                            //在这里更新进度条
                            if (iResult != null) {
                                // The 1.0f makes the division floating point: 512 of 2048 bytes
                                // gives 25.0. A totalBytes of 0 gives NaN or Infinity instead of
                                // an exception.
                                iResult.progress(1.0f * uploadedBytes / totalBytes * 100);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Throwable error) {
                            if (iResult != null) {
                                // Only the message reaches the caller; errorCode is dropped.
                                iResult.fail(error.getMessage());
                            }
                            //上传失败 清空缓存
                            if (putResult != null) {
                                // Removal uses the exact key, unlike the suffix matching of the
                                // control methods.
                                putResult.remove(key);
                            }
                        }

                        @Override
                        public void onComplete(String url) {
                            logUtils.logInfo("hpw","url "+url);
                            if (iResult != null) {
                                iResult.success(url);
                            }
                            //上传成功 清空缓存
                            if (putResult != null) {
                                putResult.remove(key);
                            }
                        }

                        @Override
                        public void onPause() {
                            if (iResult != null) {
                                iResult.pause();
                            }
                        }
                    });
            // Registering before startUpload lets a callback that fires during start remove the
            // entry. A key already present is replaced, and the earlier uploader can no longer be
            // reached by control calls.
            putResult.put(key, resumeUploader);

            resumeUploader.startUpload();
        } catch (Exception e) {
            //上传失败 清空缓存
            if (putResult != null) {
                putResult.remove(key);
            }
            // Any exception is wrapped in a checked Exception whose cause is the original and
            // rethrown without a throws clause; sneakyThrow throws itself, so the outer throw
            // never runs.
            throw sneakyThrow(new Exception(e));
        }
    }

    @Override
    public void resumeUpload(UploadData uploadData) {
        // Only uploads that are paused, or whose pause is still pending, are resumed; a second
        // resume call does nothing.
        if (putResult == null) {
            return ;
        }
        for (Map.Entry<String, OSSResumeUploader> pair : putResult.entrySet()) {

            // The state is read for every entry, including ones whose key does not match.
            int state = pair.getValue().getUploadState();
            if (pair.getKey().endsWith(uploadData.key) && (state == 2 || state == 3)) {
                logUtils.logInfo("vos",  "resume 匹配成功 "+uploadData.key);
                pair.getValue().resumeUpload();
            }
        }
    }

    @Override
    public void putObject(Context context, String key, AccessCredentials credentials,
                          InputStream inputStream, VOSConfiguration vosConfiguration, final PutIResult iResult) {
        // The client is built outside the try, so a failure here propagates before any temp file
        // exists.
        OSSClient ossClient = getClient(context, credentials, vosConfiguration);
        // Every stream upload uses its own temp file name, so concurrent stream uploads keep
        // their data apart.
        File file = new File(context.getExternalCacheDir().getAbsoluteFile().getPath(),
                "oss_multipart_" + UUID.randomUUID() + ".temp");
        try {
            // Both file calls run while the log text is built, so the temp file is created and
            // filled before uploadData points to it.
            logUtils.logInfo("vos","fileName"
                    +" createFile "+ FileUtils.createFileByDeleteOldFile(file)
                    +" writeFileFromIS "+FileUtils.writeFileFromIS(file,inputStream));
            // 构造上传请求
            UploadData uploadData = new UploadData();
            uploadData.key = key;
            uploadData.path = file.getPath();
            OSSRecorder recorder = new OSSRecorder(context);
            OSSKeyGenerator keyGenerator = new OSSKeyGenerator();
            OSSResumeUploader resumeUploader = new OSSResumeUploader(context, ossClient, credentials.getBucket(),
                    uploadData, recorder, keyGenerator, new VOSImpl.ResumeUploadListener() {
                        @Override
                        public void onProgress(long uploadedBytes, long totalBytes) {
                            //在这里更新进度条
                            if (iResult != null) {
                                iResult.progress(1.0f * uploadedBytes / totalBytes * 100);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Throwable error) {
                            if (iResult != null) {
                                iResult.fail(error.getMessage());
                            }
                            //上传失败 清空缓存
                            if (putResult != null) {
                                putResult.remove(key);
                            }
                            // The temp file is removed on error and on completion but not on
                            // pause, so a resumed upload can still read it.
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        @Override
                        public void onComplete(String url) {
                            if (iResult != null) {
                                iResult.success(url);
                            }
                            //上传成功 清空缓存
                            if (putResult != null) {
                                putResult.remove(key);
                            }
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        @Override
                        public void onPause() {
                            if (iResult != null) {
                                iResult.pause();
                            }
                        }
                    });
            putResult.put(key, resumeUploader);
            resumeUploader.startUpload();
        }catch (Exception e) {
            //上传失败 清空缓存
            if (putResult != null) {
                // Cleanup mirrors the listener: drop the entry, delete the temp file, then rethrow
                // as in the file variant.
                putResult.remove(key);
            }
            if (file.exists()) {
                file.delete();
            }
            throw sneakyThrow(new Exception(e));
        }
    }

    /**
     * Does nothing; uploaders in the map are neither cancelled nor removed.
     */
    @Override
    public void close() {
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
