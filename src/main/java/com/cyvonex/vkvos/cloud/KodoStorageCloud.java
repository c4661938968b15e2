/*
 * Uploads files and input streams to Qiniu Kodo through a shared UploadManager, and lets callers
 * pause, resume, cancel and clear uploads by key suffix. Each upload gets a cancellation signal, a
 * progress listener and a completion listener, stored with a numeric state under the same
 * UploadData. Pause and cancel work by setting flags on these objects, which the SDK polls or
 * calls back into. The completion listener turns the SDK result into a state code and forwards it
 * to a ResumeUploadListener that putObject builds around the caller's PutIResult. The client, its
 * resume recorder and the last token are static and are set by getClient, so resumeUpload depends
 * on an earlier putObject call having set them.
 */
package com.cyvonex.vkvos.cloud;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.cyvonex.vkvos.VOSConfiguration;
import com.cyvonex.vkvos.VOSImpl;
import com.cyvonex.vkvos.bean.AccessCredentials;
import com.cyvonex.vkvos.bean.UploadData;
import com.cyvonex.vkvos.cloud.others.KodoCompletionHandler;
import com.cyvonex.vkvos.cloud.others.KodoKeyGenerator;
import com.cyvonex.vkvos.cloud.others.KodoRecorder;
import com.cyvonex.vkvos.utils.IOUtils;
import com.cyvonex.vkvos.utils.logUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KodoStorageCloud implements StorageCloudService {

    /**
     * Shared by every instance; replaced by getClient whenever the supplied credentials report
     * expired, and used directly by resumeUpload.
     */
    private static UploadManager kodoClient;
    /**
     * Set together with kodoClient in getKodoClient; the cancel paths use both to delete the saved
     * resume record for an upload's key and file, so a cancelled upload does not continue from old
     * progress.
     */
    private static KeyGenerator keyGenerator;
    private static Recorder recorder;
    /**
     * Upload state per upload: 1 when started or resumed, 2 paused, 4 finished OK, 5 cancelled, 6
     * failed; getUploadState returns 0 when no key matches. Static, so it spans all instances.
     */
    private static Map<UploadData, Integer> stateMap = new HashMap<>();

    /**
     * Token from the most recent getClient call; resumeUpload sends this instead of fresh
     * credentials.
     */
    private static String token = "";

    /**
     * Matches every stored upload whose key ends with the given key, e.g. stored "dir/a.mp4"
     * matches "a.mp4". Setting the signal makes the SDK stop the upload; the completion listener
     * reports that cancellation as a pause only while its pausing flag is true, otherwise it
     * records state 6.
     */
    @Override
    public void pauseUpload(UploadData uploadData) {
        for (Map.Entry<UploadData, QNUploadPauseCancelSignal> entry : signalMap.entrySet()) {
            if (entry.getKey().key.endsWith(uploadData.key)) {
                signalMap.get(entry.getKey()).setShouldPause(true);
            }
        }
        for (Map.Entry<UploadData, QNUploadProgressListener> entry : progressListenerMap.entrySet()) {
            if (entry.getKey().key.endsWith(uploadData.key)) {
                progressListenerMap.get(entry.getKey()).setPausing(true);
            }
        }
        for (Map.Entry<UploadData, QNUploadCompleteListener> entry : completeListenerMap.entrySet()) {
            if (entry.getKey().key.endsWith(uploadData.key)) {
                completeListenerMap.get(entry.getKey()).setPausing(true);
            }
        }
        for (Map.Entry<UploadData, Integer> entry : stateMap.entrySet()) {
            if (entry.getKey().key.endsWith(uploadData.key)) {
                // setValue replaces the value in place, which is allowed while iterating the entry
                // set.
                entry.setValue(2);
            }
        }
    }

    /**
     * Each upload whose key ends with any key in the list is cancelled: the signal stops the SDK,
     * the resume record is deleted so the next upload of that file starts over, and both listeners
     * ignore callbacks once marked. Entries stay in the maps with state 5 until clear removes
     * them.
     */
    @Override
    public void cancel(List<String> key) {
        for (Map.Entry<UploadData, QNUploadPauseCancelSignal> entry : signalMap.entrySet()) {
            for (String k : key) {
                if (entry.getKey().key.endsWith(k)) {
                    logUtils.logInfo("vos", "取消 匹配成功 " + k);
                    signalMap.get(entry.getKey()).setShouldCancel();
                    UploadData uploadData = entry.getKey();
                    recorder.del(keyGenerator.gen(uploadData.key, new File(uploadData.path)));
                }
            }
        }
        for (Map.Entry<UploadData, QNUploadProgressListener> entry : progressListenerMap.entrySet()) {
            for (String k : key) {
                if (entry.getKey().key.endsWith(k)) {
                    logUtils.logInfo("vos", "取消 匹配成功 " + k);
                    progressListenerMap.get(entry.getKey()).setCancelled();
                }
            }
        }
        for (Map.Entry<UploadData, QNUploadCompleteListener> entry : completeListenerMap.entrySet()) {
            for (String k : key) {
                if (entry.getKey().key.endsWith(k)) {
                    logUtils.logInfo("vos", "取消 匹配成功 " + k);
                    completeListenerMap.get(entry.getKey()).setCancelled();
                }
            }
        }
        for (Map.Entry<UploadData, Integer> entry : stateMap.entrySet()) {
            for (String k : key) {
                if (entry.getKey().key.endsWith(k)) {
                    logUtils.logInfo("vos", "取消 匹配成功 " + k);
                    // put on a key that is already present only replaces its value, so it does not
                    // break the ongoing entrySet iteration.
                    stateMap.put(entry.getKey(), 5);
                }
            }
        }
    }

    /**
     * Cancels first, so the uploads are stopped and their callbacks silenced before the references
     * are dropped, then removes the matching entries from all four maps.
     */
    @Override
    public void clear(List<String> key) {
        cancel(key);
        // iterate over copies so entries can be removed while looping
        for (Map.Entry<UploadData, QNUploadPauseCancelSignal> entry : new ArrayList<>(signalMap.entrySet())) {
            for (String k : key) {
                if (entry.getKey().key.endsWith(k)) {
                    logUtils.logInfo("vos", "取消 匹配成功 " + k);
                    signalMap.remove((entry.getKey()));
                }
            }
        }
        for (Map.Entry<UploadData, QNUploadProgressListener> entry : new ArrayList<>(progressListenerMap.entrySet())) {
            for (String k : key) {
                if (entry.getKey().key.endsWith(k)) {
                    logUtils.logInfo("vos", "取消 匹配成功 " + k);
                    progressListenerMap.remove((entry.getKey()));
                }
            }
        }
        for (Map.Entry<UploadData, QNUploadCompleteListener> entry : new ArrayList<>(completeListenerMap.entrySet())) {
            for (String k : key) {
                if (entry.getKey().key.endsWith(k)) {
                    logUtils.logInfo("vos", "取消 匹配成功 " + k);
                    completeListenerMap.remove((entry.getKey()));
                }
            }
        }
        for (Map.Entry<UploadData, Integer> entry : new ArrayList<>(stateMap.entrySet())) {
            for (String k : key) {
                if (entry.getKey().key.endsWith(k)) {
                    logUtils.logInfo("vos", "取消 匹配成功 " + k);
                    stateMap.remove((entry.getKey()));
                }
            }
        }
    }

    /**
     * 取消所有的上传
     */
    @Override
    public void cancelAll() {
        // Reads the other maps with get for each signalMap key, relying on putObject and clear
        // adding and removing an upload in all four maps together.
        for (UploadData uploadData : signalMap.keySet()) {
            signalMap.get(uploadData).setShouldCancel();
            progressListenerMap.get(uploadData).setCancelled();
            completeListenerMap.get(uploadData).setCancelled();
            stateMap.put(uploadData, 5);
            recorder.del(keyGenerator.gen(uploadData.key, new File(uploadData.path)));
        }
    }

    /**
     * Cancels every upload before emptying the maps; once emptied, this class holds no reference
     * left to stop them.
     */
    @Override
    public void clearAll() {
        cancelAll();
        signalMap.clear();
        progressListenerMap.clear();
        completeListenerMap.clear();
        stateMap.clear();
    }

    /**
     * Returns the state of the first stored upload whose key ends with the given key, or 0 when
     * none does; with several matches, HashMap iteration order decides which state is returned.
     */
    @Override
    public int getUploadState(UploadData uploadData) {
        for (Map.Entry<UploadData, Integer> entry : stateMap.entrySet()) {
            if (entry.getKey().key.endsWith(uploadData.key)) {
                Integer state = entry.getValue();
                if (state != null) {
                    return state;
                }
            }
        }
        return 0;
    }

    /**
     * Per-instance maps keyed by the same UploadData objects as stateMap; putObject adds one entry
     * to each for every upload.
     */
    private Map<UploadData, QNUploadPauseCancelSignal> signalMap = new HashMap<>();
    private Map<UploadData, QNUploadProgressListener> progressListenerMap = new HashMap<>();
    private Map<UploadData, QNUploadCompleteListener> completeListenerMap = new HashMap<>();


    /**
     * Always stores the new token. Builds a fresh UploadManager, recorder and key generator when
     * the credentials report expired; otherwise it reuses the existing client, creating one only
     * on the first call.
     */
    private static UploadManager getClient(Context context, AccessCredentials cfg, VOSConfiguration vosConfiguration) {
        token = cfg.getToken();
        if (cfg.isExpired()) {
            logUtils.logInfo("vos", "使用新的 credentials kodo");
            kodoClient = getKodoClient(context, cfg, vosConfiguration);
            return kodoClient;
        } else {
            if (kodoClient == null) {
                kodoClient = getKodoClient(context, cfg, vosConfiguration);
                return kodoClient;
            }
            return kodoClient;
        }
    }

    private static UploadManager getKodoClient(Context context, AccessCredentials cfg, VOSConfiguration vosConfiguration) {
        Configuration config;
        // The recorder stores its resume records under the path of the app's external cache
        // directory.
        String key = context.getExternalCacheDir().getAbsoluteFile().getPath();
        recorder = new KodoRecorder(context, key);
        keyGenerator = new KodoKeyGenerator();
        Configuration.Builder configBuilder = new Configuration.Builder()
                .connectTimeout(vosConfiguration.getConnectTimeout())// 链接超时
                .useHttps(true) // 是否使用https上传域名
                .responseTimeout(60)  // 服务器响应超时
                .recorder(recorder, keyGenerator);

        // The first region substring found picks the zone, checked in the order z0, z1, z2, na0;
        // e.g. region "cn-z1" gives zone1. With no match, no zone is set on the builder.
        if (cfg.getRegion().contains("z0")) {
            configBuilder.zone(FixedZone.zone0);
        } else if (cfg.getRegion().contains("z1")) {
            configBuilder.zone(FixedZone.zone1);
        } else if (cfg.getRegion().contains("z2")) {
            configBuilder.zone(FixedZone.zone2);
        } else if (cfg.getRegion().contains("na0")) {
            configBuilder.zone(FixedZone.zoneNa0);
        }
        config = configBuilder.build();
        return new UploadManager(config);
    }

    /**
     * Registers the upload in all four maps with state 1 before calling put, so pauseUpload and
     * cancel can find it while it runs. The adapter below maps listener callbacks onto iResult.
     */
    @Override
    public void putObject(final Context context, final String key, AccessCredentials cfg, final File path, VOSConfiguration vosConfiguration, final PutIResult iResult) {
        UploadManager client = getClient(context, cfg, vosConfiguration);

        final UploadData uploadData = new UploadData();
        uploadData.key = key;
        uploadData.path = path.getPath();
        final QNUploadPauseCancelSignal upCancel = new QNUploadPauseCancelSignal();
        VOSImpl.ResumeUploadListener resumeUploadListener = new VOSImpl.ResumeUploadListener() {
            @Override
            public void onProgress(long current, long total) {
                // onProgress receives percent * size * 100 from QNUploadProgressListener, so this
                // integer division yields a whole percentage: percent 0.5 with size 1000 gives
                // 50000 / 1000 = 50. A zero-size file reports no progress.
                if (total > 0) {
                    iResult.progress(current / total);
                }
            }

            @Override
            public void onComplete(String path) {
                iResult.success(path);
            }

            @Override
            public void onError(int errorCode, Throwable t) {
                // 文件已存在时视为上传成功
                if (t.getMessage().contains("file exists")) {
                    // Reports 100 before success so the caller sees completion, and passes the
                    // upload key, as onComplete does through data.key.
                    iResult.progress(100);
                    iResult.success(key);
                } else {
                    iResult.fail(t.getMessage());
                }
            }

            @Override
            public void onPause() {
                iResult.pause();
            }
        };

        long fileSize = path.length();
        QNUploadProgressListener ukPro = new QNUploadProgressListener(fileSize, resumeUploadListener);
        QNUploadCompleteListener ukCom = new QNUploadCompleteListener(uploadData, resumeUploadListener);

        signalMap.put(uploadData, upCancel);
        progressListenerMap.put(uploadData, ukPro);
        completeListenerMap.put(uploadData, ukCom);
        stateMap.put(uploadData, 1);

        // No extra parameters or MIME type, CRC check off; the one signal serves both pause and
        // cancel.
        UploadOptions opts = new UploadOptions(null, null, false, ukPro, upCancel);
        client.put(path, uploadData.key, cfg.getToken(), ukCom, opts);
    }

    @Override
    public void resumeUpload(UploadData uploadData) {
        UploadData mUploadData = new UploadData();
        mUploadData.path = uploadData.path;
        // Acts only on an upload that is paused (state 2), which it marks running again, so a
        // second call does nothing. The rebuilt entry takes its key from the matching stored
        // entry and reuses that entry's signal and listeners. The recorder set up in
        // getKodoClient lets the upload continue from its saved point.
        if (getUploadState(uploadData) == 2) {
            for (Map.Entry<UploadData, QNUploadPauseCancelSignal> entry : signalMap.entrySet()) {
                if (entry.getKey().key.endsWith(uploadData.key)) {
                    mUploadData.key = entry.getKey().key;
                    signalMap.get(entry.getKey()).setShouldPause(false);
                }
            }
            for (Map.Entry<UploadData, QNUploadProgressListener> entry : progressListenerMap.entrySet()) {
                if (entry.getKey().key.endsWith(uploadData.key)) {
                    progressListenerMap.get(entry.getKey()).setPausing(false);
                }
            }
            for (Map.Entry<UploadData, QNUploadCompleteListener> entry : completeListenerMap.entrySet()) {
                if (entry.getKey().key.endsWith(uploadData.key)) {
                    completeListenerMap.get(entry.getKey()).setPausing(false);
                }
            }
            for (Map.Entry<UploadData, Integer> entry : stateMap.entrySet()) {
                if (entry.getKey().key.endsWith(uploadData.key)) {
                    entry.setValue(1);
                }
            }
            // These lookups use the rebuilt mUploadData, so they find the stored objects only when
            // UploadData equality compares by key and path. The upload restarts through the static
            // kodoClient with the last stored token.
            UploadOptions opts = new UploadOptions(null, null, false,
                    progressListenerMap.get(mUploadData), signalMap.get(mUploadData));
            kodoClient.put(mUploadData.path, mUploadData.key, token, completeListenerMap.get(mUploadData), opts);
        }
    }

    /**
     * Same flow as the file overload, except that the stream's contents go to put as a byte array
     * and the stored path is empty.
     */
    @Override
    public void putObject(final Context context, final String key, AccessCredentials cfg, InputStream in, VOSConfiguration vosConfiguration, final PutIResult iResult) throws IOException {
        UploadManager client = getClient(context, cfg, vosConfiguration);

        final UploadData uploadData = new UploadData();
        uploadData.key = key;
        uploadData.path = "";
        final QNUploadPauseCancelSignal upCancel = new QNUploadPauseCancelSignal();
        VOSImpl.ResumeUploadListener resumeUploadListener = new VOSImpl.ResumeUploadListener() {
            @Override
            public void onProgress(long current, long total) {
                if (total > 0) {
                    iResult.progress(current / total);
                }
            }

            @Override
            public void onComplete(String path) {
                iResult.success(path);
            }

            @Override
            public void onError(int errorCode, Throwable t) {
                // 文件已存在时视为上传成功
                if (t.getMessage().contains("file exists")) {
                    iResult.progress(100);
                    iResult.success(key);
                } else {
                    iResult.fail(t.getMessage());
                }
            }

            @Override
            public void onPause() {
                iResult.pause();
            }
        };

        // available() gives the size used to scale progress; when it returns 0, the adapter
        // reports no progress.
        long fileSize = in.available();
        QNUploadProgressListener ukPro = new QNUploadProgressListener(fileSize, resumeUploadListener);
        QNUploadCompleteListener ukCom = new QNUploadCompleteListener(uploadData, resumeUploadListener);

        signalMap.put(uploadData, upCancel);
        progressListenerMap.put(uploadData, ukPro);
        completeListenerMap.put(uploadData, ukCom);
        stateMap.put(uploadData, 1);

        UploadOptions opts = new UploadOptions(null, null, false, ukPro, upCancel);
        client.put(IOUtils.toByteArray(in), uploadData.key, cfg.getToken(), ukCom, opts);
    }

    @Override
    public void close() {

    }

    @Override
    public StorageCloudFeatures getFeatures() {
        return features;
    }

    /**
     * Turns each SDK completion into a state and one callback: state 4 and onComplete on success,
     * state 2 and onPause when the SDK cancelled while pausing is set, state 6 and onError
     * otherwise. After setCancelled it does nothing.
     */
    public static class QNUploadCompleteListener extends KodoCompletionHandler {
        private UploadData data;
        private boolean cancelled;
        private boolean pausing;
        private VOSImpl.ResumeUploadListener uploadListener;

        public QNUploadCompleteListener(UploadData data, VOSImpl.ResumeUploadListener uploadListener) {
            this.data = data;
            this.uploadListener = uploadListener;
        }

        @Override
        public void complete(int code, String key, ResponseInfo info, JSONObject response) {
            if (cancelled) {
                return;
            }
            if (info != null && info.isOK()) {
                stateMap.put(data, 4);
                if (uploadListener != null) {
                    uploadListener.onComplete(data.key);
                }
            } else if (info != null && info.isCancelled() && pausing) {
                stateMap.put(data, 2);
                if (uploadListener != null) {
                    uploadListener.onPause();
                }
            } else if (info == null || !info.isOK()) {
                stateMap.put(data, 6);
                if (uploadListener != null) {
                    if (info == null) {
                        // With no ResponseInfo, the error code is 1 and the raw response goes into
                        // the message.
                        uploadListener.onError(1, new RuntimeException("qiniu unknown error " + response));
                    } else {
                        uploadListener.onError(code, new RuntimeException(info.toString()));
                    }
                }
            }
        }

        public void setCancelled() {
            this.cancelled = true;
        }

        public void setPausing(boolean pausing) {
            logUtils.logInfo("vos", "暂停 " + pausing);
            this.pausing = pausing;
        }

    }

    /**
     * Scales the SDK's fraction by totalSize and by 100 before handing it on, e.g. 0.25 of 400
     * bytes becomes 10000 with total 400, which the adapter turns into 25. Reports are dropped
     * while paused or after cancel.
     */
    public static class QNUploadProgressListener implements UpProgressHandler {

        private long totalSize;
        private boolean cancelled;
        private boolean pausing;
        private VOSImpl.ResumeUploadListener uploadListener;

        public QNUploadProgressListener(long fileSize, VOSImpl.ResumeUploadListener uploadListener) {
            this.totalSize = fileSize;
            this.uploadListener = uploadListener;
        }

        @Override
        public void progress(String key, double percent) {
            if (uploadListener != null) {
                if (!cancelled && !pausing) {
                    uploadListener.onProgress((long) (percent * totalSize * 100), totalSize);
                }
            }
        }

        public void setCancelled() {
            this.cancelled = true;
        }

        public void setPausing(boolean pausing) {
            logUtils.logInfo("vos", "暂停 " + pausing);
            this.pausing = pausing;
        }
    }

    /**
     * The SDK knows only cancellation, so pausing is a cancel that can be undone: isCancelled is
     * true while either flag is set, and resumeUpload clears shouldPause. shouldCancel is never
     * reset.
     */
    public static class QNUploadPauseCancelSignal implements UpCancellationSignal {

        /**
         * volatile so a flag set on the caller's thread is seen by whichever thread polls
         * isCancelled.
         */
        private volatile boolean shouldCancel;
        private volatile boolean shouldPause;

        @Override
        public boolean isCancelled() {
            return shouldPause || shouldCancel;
        }

        public void setShouldCancel() {
            shouldCancel = true;
        }

        public void setShouldPause(boolean shouldPause) {
            logUtils.logInfo("vos", "暂停 " + shouldPause);
            this.shouldPause = shouldPause;
        }
    }

    /**
     * Returned by getFeatures; its single method answers false.
     */
    private final StorageCloudFeatures features = () -> false;
}
