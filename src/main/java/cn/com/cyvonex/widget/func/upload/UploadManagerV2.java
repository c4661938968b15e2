/*
 * Uploads a batch of local files and reports the result to one listener. upload checks the paths
 * and fills in suffixes, product and a request token, then requestAccessToken fetches an access
 * token from the server. A valid response reaches startVosUpload, which gives each distinct path a
 * random key and starts one VKVos upload per path through uploadFile. Every finished upload,
 * successful or failed, removes its path from the shared key map, and the one that empties the map
 * posts onSuccess. Activity, client and listener are fields, so a second upload on the same
 * instance replaces them.
 */
package cn.com.cyvonex.widget.func.upload;

import android.os.Looper;
import android.text.TextUtils;

import cn.com.cyvonex.widget.func.photo.bean.FileAccessTokenResultBean;
import cn.com.cyvonex.widget.func.photo.bean.FileGetAccessRequestParams;
import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;
import cn.com.cyvonex.widget.func.upload.bean.UploadAccessToken;

import com.google.gson.Gson;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;
import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.vkvos.VKVos;
import com.cyvonex.vkvos.VOSConfiguration;
import com.cyvonex.vkvos.VOSImpl;
import com.cyvonex.vkvos.utils.StringMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

import upload.token.TokenUtils;

import io.reactivex.disposables.Disposable;

import api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.errorreport.ErrorReporter;
import app.widget.PlayerStateTracker;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class UploadManagerV2 {


    public VKVos vosClient;
    public BaseActivity activity;
    public final static String TAG = "PostFileManager";
    /**
     * onSuccess gets a map from file path to returned URL that holds only the files that
     * succeeded, and it fires once all files have finished even if some failed. onFail carries an
     * empty path for failures before any file upload starts, and otherwise the file's path.
     */
    public interface UploadListener {
        void onSuccess(Map<String, String> urlMap);

        void uploadingProgress(String filePath, int i);

        void onFail(String filePath, String errorMsg);
    }

    public UploadListener uploadListener;

    /**
     * Listener calls are posted here so they run on the main looper, whatever thread the upload
     * callbacks arrive on.
     */
    public android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * 根据文件地址获取所有的文件后缀
     *
     * @param filePaths
     * @return
     */
    public static List<String> getFileSuffixes(List<String> filePaths) {
        // A null list yields null, which upload treats as invalid.
        if(filePaths==null){
            return null;
        }
        List<String> suffixes = new ArrayList<>();

        for (int i = 0; i < filePaths.size(); i++) {
            int lastPointIndex = filePaths.get(i).lastIndexOf(".");
            // A single path without a dot makes the whole result null rather than being skipped:
            // ["a/b.jpg", "c/d"] gives null, while ["a/b.jpg"] gives [".jpg"].
            if (lastPointIndex == -1)
                return null;
            suffixes.add(filePaths.get(i).substring(lastPointIndex));
        }

        return suffixes;
    }

    /**
     * 标记文件上传结束
     * 如果所有文件状态改变，则回调
     *
     * @param stateMap
     * @param filePath
     */
    public final void markUploadDone(Map<String, String> stateMap, String filePath, Map<String, String> urlMap) {
        // stateMap doubles as the set of unfinished uploads, so removing the path marks it done;
        // the call that removes the last entry posts onSuccess.
        stateMap.remove(filePath);
        if (stateMap.size() == 0)
            mainHandler.post(() -> notifySuccess(urlMap));
    }

    //释放VOS回调
    public void clearListener(){
        // Only drops the listener; uploads already running keep going, and their callbacks find no
        // listener to notify.
        uploadListener=null;
    }

    /**
     * 请求accessToken
     */
    public final void requestAccessToken(FileUploadParams params) {
        FileGetAccessRequestParams requestParams = new FileGetAccessRequestParams();
        requestParams.setStudentId(params.getStudentId());
        requestParams.setProduct(params.getProduct());
        requestParams.setRequestToken(params.getRequestToken());
        requestParams.setUploadSuffixList(params.getSuffixList());
        String json = new Gson().toJson(requestParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The call runs on the io scheduler and delivers on the main thread, bound to the
        // activity's lifecycle, so activity must already be set, as upload does.
        ApiClient.getService().getUploadAccessToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<FileAccessTokenResultBean>>() {

                    @Override
                    public void onSuccess(BaseModle<FileAccessTokenResultBean> fileAccessTokenResultBeanBaseModle) {
                        FileAccessTokenResultBean accessTokenResultBean = fileAccessTokenResultBeanBaseModle.getData();
                        // All three checks must pass: data present, token non-empty and keys
                        // non-null. Otherwise the failure is reported and the listener gets onFail
                        // with an empty path.
                        if (accessTokenResultBean == null ||
                                TextUtils.isEmpty(accessTokenResultBean.getAccessToken()) ||
                                accessTokenResultBean.getKeys() == null) {
                            ErrorReporter.report("获取AccessToken onSuccess: 返回的数据不合法", null);
                            if(uploadListener != null){
                                uploadListener.onFail("","获取AccessToken onSuccess: 返回的数据不合法 ");
                            }
                            return;
                        }
                        // The upload starts first. parseAccessToken only logs the decoded token
                        // and swallows its own errors, so a token it cannot decode does not stop
                        // the upload.
                        startVosUpload(accessTokenResultBean, params);
                        parseAccessToken(accessTokenResultBean);
                    }

                    @Override
                    public void onFailure(@NotNull Throwable e, boolean b) {
                        PlayerStateTracker.logPlayerWarning(TAG, "getAccessToken fail " + e.toString());
                        ErrorReporter.report("获取AccessToken失败", e.toString());
                        if(uploadListener != null){
                            uploadListener.onFail("", " 获取AccessToken onFailure:"+e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }

    public final void notifySuccess(Map<String, String> urlMap) {
        if (uploadListener != null)
            uploadListener.onSuccess(urlMap);
    }


    /**
     * 上传入口
     */
    public void upload(BaseActivity baseActivity, FileUploadParams params, UploadListener callBack) {
        // Later steps read these fields, so they are set before requestAccessToken is called.
        this.activity = baseActivity;
        uploadListener = callBack;

        List<String> suffixs = getFileSuffixes(params.getFilePaths());
        // An empty path list yields an empty suffix list and fails here, as does a null list or
        // any path without a dot.
        if (suffixs == null || suffixs.size() == 0) {
            if (uploadListener != null)
                uploadListener.onFail("", "文件后缀类型不合法");
            return;
        }
        params.setSuffixList(suffixs);
        if (TextUtils.isEmpty(params.getProduct()))
            params.setProduct("common");
        // The random part is a UUID with its dashes removed, which leaves 32 hexadecimal
        // characters; it is passed to TokenUtils with the app's version name.
        String requestToken = TokenUtils.createToken(UUID.randomUUID().toString().replaceAll("-", ""), DeviceUtils.getVersionName());
        PlayerStateTracker.logPlayerWarning(TAG, "requesToken generated");
        params.setRequestToken(requestToken);
        requestAccessToken(params);
    }

    /**
     * 上传单个文件
     */
    public final void uploadFile(String filePath, Map<String, String> urlMap, Map<String, String> keyMap, FileAccessTokenResultBean accessTokenResultBean) {
        // Each call uploads one file under the random key that startVosUpload assigned to its
        // path, using the access token from the response.
        StringMap stringMap = new StringMap();
        stringMap.put(keyMap.get(filePath), filePath);
        PlayerStateTracker.logPlayerWarning(TAG, "requestToken received");
        vosClient.putMultiFileObject(accessTokenResultBean.getAccessToken(), stringMap, new VOSImpl.IPutObjectResult() {
            @Override
            public void pause() {
                PlayerStateTracker.logPlayerInfo(TAG, "上传暂停");
            }

            @Override
            public void success(String key, String url) {
                // An empty key counts as failure; fail() marks the path done.
                if (!TextUtils.isEmpty(key)) {
                    PlayerStateTracker.logPlayerInfo(TAG, "上传成功：key:" + key + " url:" + url);
                    ErrorReporter.report("上传成功  url:" + url, null);
                    // The URL is stored before markUploadDone so that the final map includes this
                    // file.
                    urlMap.put(filePath, url);
                    markUploadDone(keyMap, filePath, urlMap);
                } else {
                    PlayerStateTracker.logPlayerInfo(TAG, "上传失败：null:");
                    fail("url获取失败：null");
                }
            }

            @Override
            public void fail(String msg) {
                PlayerStateTracker.logPlayerInfo(TAG, "上传失败:" + msg);
                ErrorReporter.report("上传失败:" + msg, null);
                // The failure is posted before the path is marked done. If this was the last file,
                // the listener sees onFail before onSuccess, and onSuccess then omits this path.
                // If every file fails, onSuccess receives an empty map.
                mainHandler.post(() -> reportFail(filePath, msg));
                markUploadDone(keyMap, filePath, urlMap);
            }

            @Override
            public void progress(double progress) {
                PlayerStateTracker.logPlayerInfo(TAG, "filepath:" + filePath + "   progress:" + progress);
                try {
                    mainHandler.post(() -> reportProgress(filePath, progress));
                } catch (Exception e) {
                    fail(e.getMessage());
                }
            }

            public final void reportProgress(String filePath, double progress) {
                // Progress is truncated to int, so 42.9 is reported as 42.
                if (uploadListener != null)
                    uploadListener.uploadingProgress(filePath, (int) progress);

            }

            public final void reportFail(String filePath, String msg) {
                if (uploadListener != null)
                    uploadListener.onFail(filePath, msg);

            }
        });
    }

    /**
     * 解析获取的accesstoken
     */
    public final void parseAccessToken(FileAccessTokenResultBean accessTokenResultBean) {
        try {
            // Any decode error is caught and reported here without affecting the upload already
            // under way.
            UploadAccessToken accessTokenModel = TokenUtils.decodeAccessToken(accessTokenResultBean.getAccessToken());
            if (accessTokenModel == null) {
                ErrorReporter.report("解析token出错: model is null", null);
            } else {
                PlayerStateTracker.logPlayerWarning(TAG, "accessTokenModel parsed");
                ErrorReporter.report("cloud:" + accessTokenModel.getCloud(), accessTokenModel.getToken());
            }
        } catch (Exception e) {
            ErrorReporter.report("解析token出错:" + e.toString(), null);
        }
    }

    /**
     * 开始上传文件
     *
     * @param accessTokenResultBean
     * @param uploadParams
     */
    public final void startVosUpload(FileAccessTokenResultBean accessTokenResultBean, FileUploadParams uploadParams) {
        VOSConfiguration conf = new VOSConfiguration.Builder().isDebug(false).build();
        // Each batch creates a new client with debug off and replaces the one in vosClient.
        vosClient = new VKVos(activity, conf);
        //上传完成后返回的地址
        HashMap<String, String> urlMap = new HashMap<>();
        //使用的key
        Map<String, String> stateMap = new HashMap<>();
        List<String> filePaths = uploadParams.getFilePaths();
        //初始化状态
        for (String filePath : filePaths) {
            // Keys are random UUID strings. A repeated path overwrites its key, so the map has one
            // entry per distinct path.
            stateMap.put(filePath, UUID.randomUUID().toString());
        }
        // LinkedHashSet drops repeats but keeps their order, so the upload count equals the map
        // size: ["a.jpg", "a.jpg", "b.png"] gives two entries, two uploads and one onSuccess after
        // both finish.
        for (String filePath : new LinkedHashSet<>(filePaths)) {
            uploadFile(filePath, urlMap, stateMap, accessTokenResultBean);
        }
    }


}
