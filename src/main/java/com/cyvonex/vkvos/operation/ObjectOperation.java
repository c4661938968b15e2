/*
 * Uploads objects to the cloud named in an access token. Each entry point decodes the token into
 * credentials through getACredentials, which also caches them. It then prefixes the key with
 * checkPermission, picks the storage service for the credentials' cloud, calls its putObject, and
 * passes the PutIResult callbacks on to the caller's listener. Url sources are first downloaded
 * with FileDownloader to local files and then uploaded, and their download tasks are kept in
 * fields so cancel and cancelAll can stop them. Cancel, pause, resume and state queries read the
 * credentials back from the cache, so they need a token decoded earlier.
 */
package com.cyvonex.vkvos.operation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.cyvonex.vkvos.VKVos;
import com.cyvonex.vkvos.VOSConfiguration;
import com.cyvonex.vkvos.VOSImpl;
import com.cyvonex.vkvos.bean.AccessCredentials;
import com.cyvonex.vkvos.bean.AccessTokenHeader;
import com.cyvonex.vkvos.bean.AccessTokenPayload;
import com.cyvonex.vkvos.bean.UploadData;
import com.cyvonex.vkvos.cloud.StorageCloudService;
import com.cyvonex.vkvos.cloud.StorageCloudStore;
import com.cyvonex.vkvos.utils.ACache;
import com.cyvonex.vkvos.utils.Base64TokenCodec;
import com.cyvonex.vkvos.utils.Base64TokenObject;
import com.cyvonex.vkvos.utils.StringMap;
import com.cyvonex.vkvos.utils.StringUtils;
import com.cyvonex.vkvos.utils.logUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;

public class ObjectOperation extends AbstractOperation {

    private static final String TAG = "ObjectOperation";

    /**
     *     单个url的下载任务
     */
    BaseDownloadTask downloadtask = null;
    /**
     *     多个url的下载任务
     */
    List<BaseDownloadTask> downloadTasks = null;

    public ObjectOperation(Context context, ACache aCache, StorageCloudStore storageCloudStore,
                           VOSConfiguration configuration) {
        super(context, aCache, storageCloudStore, configuration);
    }
    /**
     * 批量上传本地文件
     * @param list 上传path集合
     * @param keyList keyList集合
     * @param upLoadListener 回调
     */
    public void upload(String accessToken, List<String> list, List<String> keyList, final VOSImpl.IUploadCallback upLoadListener) {
        // Progress state is kept per batch, so a second batch started before the first ends
        // leaves the counters of the first alone.
        final HashMap<String,Integer> progressHashMap = new HashMap<>();
        // Counts success callbacks for this batch; it is a one-element array so the anonymous
        // callbacks can increment a value they share.
        final int[] uploadCurSize = {0};
        List<String> finalKeyList = new ArrayList<>();
        String path;
        for(int i=0;i<list.size();i++){
            final String key = keyList.get(i);
            // Each key is entered at 0 before its upload starts, so its later progress() calls are
            // accepted and updateProgress divides by every key registered so far.
            progressHashMap.put(key,0);
            path = list.get(i);
            // An empty path or key reports onFail and stops the loop; uploads already started for
            // earlier entries keep running and may still report.
            if(TextUtils.isEmpty(path) || TextUtils.isEmpty(key)){
                upLoadListener.onFail(-1,"data fail");
                break;
            }
            try {
                // The token is decoded again for every file, and each decode rewrites the cached
                // credentials.
                AccessCredentials accessCredentials = getACredentials(accessToken);
                String realKey = checkPermission(accessCredentials.getPrefix(), key);
                finalKeyList.add(realKey);
                StorageCloudService storageCloudService = getStorageCloud(accessCredentials.getCloud());
                logUtils.logInfo("vos","putObject cloud " + storageCloudService.getClass().getName());
                storageCloudService.putObject(getContext(), realKey, accessCredentials, new File(path), getConfiguration(),new StorageCloudService.PutIResult() {
                    @Override
                    public void pause() {
                        logUtils.logInfo("vos","pause");
                    }

                    @Override
                    public void success(String url) {
                        uploadCurSize[0]++;
                        logUtils.logInfo(TAG,"上传进度为："+uploadCurSize[0]+"/"+keyList.size());
                        // onSuccess fires only when the success count reaches keyList.size(), e.g.
                        // on the third success of three files; if any file fails, the count never
                        // gets there.
                        if(uploadCurSize[0] == keyList.size()){
                            try{
                                logUtils.logInfo("vos", "uploadComplete key " + key +" url " + url);
                            }catch (Exception e){
                                upLoadListener.onFail(-1,e.getMessage());
                            }
                            upLoadListener.onSuccess(keyList.size());
                        }
                    }

                    @Override
                    public void fail(String error) {
                        upLoadListener.onFail(-1,error);
                    }

                    @Override
                    public void progress(double v) {
                        // A new value replaces the key's earlier one rather than adding to it; a
                        // key missing from the map goes to callErrorCallBack instead.
                        if(progressHashMap.containsKey(key)){
                            progressHashMap.put(key, (int) (v));
                            updateProgress(upLoadListener,keyList,progressHashMap);
                        }else{
                            callErrorCallBack(upLoadListener,-1,"上传进度的回调progress方法key不对");
                        }

                    }
                });
            }catch (Exception e){
                // A failure for one file, such as a token that cannot be decoded or an unknown
                // cloud, reports onFail and the loop goes on with the next entry.
                upLoadListener.onFail(-1,e.getMessage());
            }
        }
    }

    /**
     * Calls onFail only when a listener is given, so a null listener is ignored.
     */
    private void callErrorCallBack(VOSImpl.IUploadCallback upLoadListener,int code,String msg){
        if(upLoadListener != null){
            upLoadListener.onFail(code,msg);
        }
    }

    /**
     * 统一更新进度
     * @param upLoadListener
     * @param keyList
     * @param progressHashMap the batch's progress by key
     */
    private void updateProgress(VOSImpl.IUploadCallback upLoadListener,List<String> keyList,Map<String,Integer> progressHashMap){
        // Null or empty inputs report an error and return, which also keeps the division below
        // from dividing by zero.
        if(progressHashMap == null || keyList==null || progressHashMap.size()<=0 || keyList.size()<=0){
            logUtils.logInfo(TAG,"progressHashMap无法获取其中存储的url");
            callErrorCallBack(upLoadListener,-1,"progressHashMap无法获取其中存储的url");
            return;
        }
        // Sums the last value of each listed key and divides by the map size using integer
        // division: keys at 100, 50 and 0 give 150 / 3 = 50.
        int progress=0;
        for(String key:keyList){
            if(progressHashMap.containsKey(key)){
                progress=progress+progressHashMap.get(key);
            }
        }
        if(upLoadListener != null){
            upLoadListener.updataProgress(progress/progressHashMap.size());
        }
    }

    /**
     *     取消单个文件上传任务
     * @param list 取消文件上传任务集合
     */
    public void cancel(List<String> list){
        logUtils.logInfo("vos","进入取消任务");
        // Stops the url download tasks started by the url-based putObject and by putMultiUrlObject
        // before asking the cloud service to cancel the listed uploads.
        if(downloadtask != null){
            downloadtask.cancel();
        }
        if(downloadTasks != null){
            for(BaseDownloadTask task:downloadTasks){
                task.cancel();
            }
        }
        // The cloud is taken from the credentials cached by getACredentials, not from a token, so
        // a token must have been decoded earlier.
        AccessCredentials accessCredentials = VKVos.getGson().fromJson(getACache().getAsString("AccessCredentials"),AccessCredentials.class);
        getStorageCloud(accessCredentials.getCloud()).cancel(list);
    }

    /**
     *     取消所有任务的上传
     */
    public void cancelAll(){
        logUtils.logInfo("vos","进入取消任务");
        // Stops the url downloads the same way as cancel, then asks the cached cloud's service to
        // cancel every upload.
        if(downloadtask != null){
            downloadtask.cancel();
        }
        if(downloadTasks != null){
            for(BaseDownloadTask task:downloadTasks){
                task.cancel();
            }
        }
        AccessCredentials accessCredentials = VKVos.getGson().fromJson(getACache().getAsString("AccessCredentials"),AccessCredentials.class);
        getStorageCloud(accessCredentials.getCloud()).cancelAll();
    }

    /**
     * Uploads a stream under the prefixed key; on success putResult gets the caller's original
     * key, not the prefixed one. Any exception while decoding or resolving is rethrown wrapped in
     * RuntimeException instead of going to putResult.fail.
     */
    public void putObject(String accessToken, String key, InputStream inputStream, final VOSImpl.IPutObjectResult putResult) {
        logUtils.logInfo("vos","putObject  key " + key);
        try {
            AccessCredentials accessCredentials = getACredentials(accessToken);
            String realKey = checkPermission(accessCredentials.getPrefix(), key);
            StorageCloudService storageCloudService = getStorageCloud(accessCredentials.getCloud());
            logUtils.logInfo("vos","cloud " + storageCloudService.getClass().getName());
            storageCloudService.putObject(getContext(), realKey, accessCredentials, inputStream, getConfiguration(), new StorageCloudService.PutIResult() {
                @Override
                public void success(String url) {
                    logUtils.logInfo("vos", "uploadComplete success");
                    putResult.success(key, url);
                }

                @Override
                public void fail(String error) {
                    putResult.fail(error);
                }

                @Override
                public void progress(double v) {
                    putResult.progress(v);
                }

                @Override
                public void pause() {
                    putResult.pause();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uploads the file named by UploadData; setup errors such as a token that cannot be decoded or
     * an unknown cloud go to listener.onError with code -1 instead of being thrown.
     */
    public void startUpload(String accessToken, final UploadData uploadData, final VOSImpl.ResumeUploadListener listener){
        logUtils.logInfo("vos","putObject " + logUtils.printString(uploadData));
        try {
            AccessCredentials accessCredentials = getACredentials(accessToken);
            String realKey = checkPermission(accessCredentials.getPrefix(), uploadData.key);
            StorageCloudService storageCloudService = getStorageCloud(accessCredentials.getCloud());
            logUtils.logInfo("vos","cloud " + storageCloudService.getClass().getName());
            storageCloudService.putObject(getContext(), realKey, accessCredentials, new File(uploadData.path), getConfiguration(),
                    new StorageCloudService.PutIResult() {
                        @Override
                        public void success(String url) {
                            logUtils.logInfo("vos", "uploadComplete success");
                            listener.onComplete(url);
                        }
                        @Override
                        public void fail(String error) {
                            listener.onError(-1, new Throwable(error));
                        }
                        @Override
                        public void progress(double v) {
                            File file = new File(uploadData.path);
                            // v is a percentage and is turned into bytes: for a 2000-byte file at
                            // v = 25, 2000 * 25 / 100 = 500 bytes sent of 2000.
                            listener.onProgress((long) (file.length() * v / 100), file.length());
                        }
                        @Override
                        public void pause() {
                            listener.onPause();
                        }
                    });
        } catch (Exception e) {
            listener.onError(-1, e);
        }
    }


    /**
     * Uses the cached credentials to reach the cloud's service; exceptions are printed and
     * swallowed, so a failed pause is not reported.
     */
    public void pauseUpload(UploadData uploadData) {
        try{
            AccessCredentials accessCredentials = VKVos.getGson().fromJson(getACache().getAsString("AccessCredentials"),AccessCredentials.class);
            getStorageCloud(accessCredentials.getCloud()).pauseUpload(uploadData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Like pauseUpload, resolves the cloud from the cache and prints any exception instead of
     * reporting it.
     */
    public void resumeUpload(UploadData uploadData){
        try{
            AccessCredentials accessCredentials = VKVos.getGson().fromJson(getACache().getAsString("AccessCredentials"),AccessCredentials.class);
            getStorageCloud(accessCredentials.getCloud()).resumeUpload(uploadData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void putObject(final String accessToken, final String key, final File file, final VOSImpl.IPutObjectResult putResult) {
        // Argument checks and setup errors are thrown straight to the caller; putMultiFileObject
        // and putMultiUrlObject catch them and report them through putResult.fail.
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }
        if (!file.exists()) {
            throw new IllegalArgumentException("file is not exists: " + file.getAbsolutePath());
        }
        logUtils.logInfo("vos","putObject  key " + key);
        AccessCredentials accessCredentials = getACredentials(accessToken);
        String realKey = checkPermission(accessCredentials.getPrefix(), key);
        StorageCloudService storageCloudService = getStorageCloud(accessCredentials.getCloud());
        logUtils.logInfo("vos","putObject cloud " + storageCloudService.getClass().getName());
        storageCloudService.putObject(getContext(), realKey, accessCredentials, file, getConfiguration(), new StorageCloudService.PutIResult() {
            @Override
            public void success(String url) {
                // On success putResult gets the caller's original key, not the prefixed one.
                Log.i("hpw","success");
                putResult.success(key, url);
            }

            @Override
            public void fail(String error) {
                putResult.fail(error);
            }

            @Override
            public void progress(double v) {
                putResult.progress(v);
            }

            @Override
            public void pause() {
                putResult.pause();
            }
        });
    }

    /**
     * 把url下载到本地，再上传到云平台，上传成功后删除本地文件
     * @param accessToken accessToken
     * @param key 上传后文件名
     * @param srcUri url
     * @param putResult 上传结果回调
     */
    public void putObject(final String accessToken, final String key, String srcUri, final VOSImpl.IPutObjectResult putResult) {
        if (StringUtils.isEmpty(srcUri) || !(srcUri.startsWith("http://") || srcUri.startsWith("https://"))) {
            throw new IllegalArgumentException("file url is null or file url is invalid");
        }

        File cacheDir = getContext().getExternalCacheDir();
        // Every url download writes to its own temp file, so concurrent calls do not share one.
        final File file = new File(cacheDir.getAbsoluteFile().getPath(),"temp_" + UUID.randomUUID());

        // Kept in downloadtask so cancel and cancelAll can stop it; a later call overwrites the
        // field with its own task.
        downloadtask = FileDownloader.getImpl()
                .create(srcUri)
                .setSyncCallback(true)
                .setPath(file.getPath())//下载目标文件路径
                .setAutoRetryTimes(3)//自动重试
                .setListener(new FileDownloadListener() {
                        @Override
                        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            logUtils.logInfo("vos","下载 pending " + soFarBytes + " " + totalBytes );
                        }

                        @Override
                        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            logUtils.logInfo("vos","下载 progress " + soFarBytes + " " + totalBytes );
                        }

                        @Override
                        public void completed(BaseDownloadTask task) {
                            // After the download finishes, the upload runs inside an Observable.
                            // Success emits the url, and failure or an exception calls onError.
                            // retry(3) then subscribes again up to three more times, and each
                            // attempt decodes the token and uploads again. Because every failed
                            // attempt also calls putResult.fail, the caller can be told of a
                            // failure several times before a retry succeeds.
                            Observable.create(
                                                    (Observable.OnSubscribe<String>) subscriber -> {
                                                        logUtils.logInfo("vos", "下载完成 开始上传" );
                                                        try {
                                                            AccessCredentials accessCredentials = getACredentials(accessToken);
                                                            String realKey = checkPermission(accessCredentials.getPrefix(), key);
                                                            StorageCloudService storageCloudService = getStorageCloud(accessCredentials.getCloud());
                                                            storageCloudService.putObject(getContext(), realKey, accessCredentials, file, getConfiguration(), new StorageCloudService.PutIResult() {
                                                                @Override
                                                                public void success(String url) {
                                                                    // The temp file is removed only after a successful
                                                                    // upload, before the caller is told and the stored
                                                                    // task is cleared.
                                                                    if (file.exists()) {
                                                                        file.delete();
                                                                    }
                                                                    putResult.success(key, url);
                                                                    subscriber.onNext(url);
                                                                    if (downloadtask != null) {
                                                                        downloadtask = null;
                                                                    }
                                                                }

                                                                @Override
                                                                public void fail(String error) {
                                                                    putResult.fail(error);
                                                                    subscriber.onError(new Exception(error));
                                                                    if (downloadtask != null) {
                                                                        downloadtask = null;
                                                                    }
                                                                }

                                                                @Override
                                                                public void progress(double v) {
                                                                    putResult.progress(v);
                                                                }

                                                                @Override
                                                                public void pause() {
                                                                    putResult.pause();
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            putResult.fail(e.getMessage());
                                                            subscriber.onError(e);
                                                            e.printStackTrace();
                                                        }
                                                    }

                                            )
                                            .retry(3)//自动重试
                                            .subscribe(
                                                    value -> logUtils.logInfo("vos", "putObject completed 成功 " +  value),
                                                    e -> {
                                                        // After the last retry the temp file is no longer needed.
                                                        file.delete();
                                                        logUtils.logInfo("vos", "putObject completed 失败 " +  e.getMessage());
                                                    }
                                            );
                        }

                        @Override
                        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            logUtils.logInfo("vos","下载 connected " + soFarBytes + " " + totalBytes );
                        }
                        @Override
                        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            logUtils.logInfo("vos","下载 paused " + soFarBytes + " " + totalBytes );
                        }
                        @Override
                        public void blockComplete(BaseDownloadTask task) {
                            logUtils.logInfo("vos","下载 blockComplete" );
                        }
                        @Override
                        public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                            logUtils.logInfo("vos","下载 retry " + soFarBytes + " " + retryingTimes );
                        }
                        @Override
                        public void error(BaseDownloadTask task, Throwable e) {
                            // Called after the download has used up its own automatic retries; no
                            // upload is attempted for this url.
                            putResult.fail(e.getMessage());
                            logUtils.logInfo("vos","下载 error " + e.getMessage());
                        }
                        @Override
                        public void warn(BaseDownloadTask task) {
                            logUtils.logInfo("vos","下载 warn");
                        }
                    }
                );
        // The download begins only here, once path, retries and listener are set.
        downloadtask.start();
    }

    /**
     * Reads the cloud from the cached credentials; any exception is printed and -1 is returned.
     */
    public int getUploadState(UploadData uploadData){
        try{
            AccessCredentials accessCredentials = VKVos.getGson().fromJson(getACache().getAsString("AccessCredentials"),AccessCredentials.class);
            return getStorageCloud(accessCredentials.getCloud()).getUploadState(uploadData);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Downloads every url in pathMap (entries of key to url) together, tagging each task with its
     * key. When a task reaches blockComplete, its downloaded file goes to the file-based putObject
     * with the tag as the object key, and its upload callbacks reach the same putResult. That
     * means one putResult can see several success and fail calls, one per entry. No path is set on
     * the tasks, so the library chooses where each file is written.
     */
    public void putMultiUrlObject(String accessToken, StringMap pathMap, final VOSImpl.IPutObjectResult putResult) {

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                logUtils.logInfo("vos","下载 pending " + soFarBytes + " " + totalBytes );
            }
            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                logUtils.logInfo("vos","下载 progress " + soFarBytes + " " + totalBytes );
            }
            @Override
            public void completed(BaseDownloadTask task) {
                logUtils.logInfo("vos","下载 completed " + task.getPath() + " " + task.getTag());
            }
            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                logUtils.logInfo("vos","下载 connected " + soFarBytes + " " + totalBytes );
            }
            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                logUtils.logInfo("vos","下载 paused " + soFarBytes + " " + totalBytes );
            }
            @Override
            public void blockComplete(BaseDownloadTask task) {
                logUtils.logInfo("vos","下载 blockComplete" );
                try {
                    // Exceptions from the file-based putObject, such as a missing file or an
                    // unknown cloud, are caught here and sent to putResult.fail so that one entry
                    // does not stop the others.
                    putObject(accessToken, (String)task.getTag(), new File(task.getPath()), putResult);
                } catch (Exception e) {
                    putResult.fail(e.getMessage());
                    e.printStackTrace();
                }
            }
            @Override
            public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                logUtils.logInfo("vos","下载 retry " + soFarBytes + " " + retryingTimes );
            }
            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // A download failure for one url is reported through putResult; other tasks in the
                // set keep going.
                putResult.fail(e.getMessage());
                logUtils.logInfo("vos","下载 error " + e.getMessage());
            }
            @Override
            public void warn(BaseDownloadTask task) {
                logUtils.logInfo("vos","下载 warn");
            }
        });

        List<BaseDownloadTask> tasks = new ArrayList<>();
        // Each map key becomes the task tag and later the object key, and each value is the url to
        // fetch.
        for (Map.Entry<String, String> entry : pathMap.entrySet()) {
            tasks.add(FileDownloader.getImpl()
                    .create(entry.getValue())
                    .setTag(entry.getKey())
            );
        }

        // Retry count and synchronous callbacks are set on the queue set before downloadTogether,
        // which queues the tasks to run in parallel once start is called.
        queueSet.setAutoRetryTimes(3);
        queueSet.setSyncCallback(true);
        queueSet.downloadTogether(tasks);
        // Stored so cancel and cancelAll can stop this batch; it replaces any list from an earlier
        // call.
        downloadTasks = tasks;
        queueSet.start();
    }

    /**
     * Uploads each entry of files (key to local path) on its own. A failure for one entry, such as
     * a missing file, is reported through putResult.fail and the loop moves on to the next entry.
     */
    public void putMultiFileObject(String accessToken, StringMap files, final VOSImpl.IPutObjectResult putResult) {
        for (Map.Entry<String, String> entry : files.entrySet()) {
            try {
                putObject(accessToken, entry.getKey(), new File(entry.getValue()), putResult);
            } catch (Exception e) {
                putResult.fail(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the token with Base64TokenCodec. The storage fields come from the payload and the
     * expiry and tag from the header, and they are copied into a new AccessCredentials. The result
     * is returned to the caller and also stored in the cache.
     */
    public AccessCredentials getACredentials(String appToken){
        AccessTokenHeader tokenHeader;
        AccessTokenPayload tokenPayload;
        AccessCredentials accessCredentials;
        Base64TokenObject tokenObject =
                new Base64TokenCodec().decode(appToken);
        tokenHeader = tokenObject.getHeaderObject(AccessTokenHeader.class);
        tokenPayload = tokenObject.getPayloadObject(AccessTokenPayload.class);
        accessCredentials = new AccessCredentials();
        accessCredentials.setCloud(tokenPayload.getCloud());
        accessCredentials.setRegion(tokenPayload.getRegion());
        accessCredentials.setEndpoint(tokenPayload.getEndpoint());
        accessCredentials.setIntranetEndpoint(tokenPayload.getIntranetEndpoint());
        accessCredentials.setBucket(tokenPayload.getBucket());
        accessCredentials.setPrefix(tokenPayload.getPrefix());
        accessCredentials.setToken(tokenPayload.getToken());
        accessCredentials.setExt(tokenPayload.getExt());
        accessCredentials.setExpires(tokenHeader.getExpires());
        accessCredentials.setTag(tokenHeader.getTag());
        // Stored as JSON under "AccessCredentials", the entry that cancel, cancelAll, pauseUpload,
        // resumeUpload and getUploadState read back; each call overwrites it, so those methods act
        // on the cloud of the most recently decoded token.
        getACache().put("AccessCredentials", VKVos.getGson().toJson(accessCredentials));
        // 凭证中含token，日志只记录云平台
        logUtils.logInfo("vos","accessCredentials new " + accessCredentials.getCloud());
        return accessCredentials;
    }

}
