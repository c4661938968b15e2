/*
 * Uploads local files in three stages, reporting each stage to an UploadListener. upload derives
 * the file suffixes and requests an access token and one key per file from the server. uploadToCdn
 * sends the files under those keys and moves callbacks onto the main thread. fetchFileUrls then
 * exchanges the keys for URLs, which are returned in key order. The fields activity and listener
 * are set by upload and shared by every stage. Clearing the listener with release silences all
 * later callbacks, but it does not stop requests already running.
 */
package cn.com.cyvonex.widget.func.photo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import upload.token.TokenUtils;

import cdn.CdnUploader;

import cn.com.cyvonex.widget.func.photo.bean.FileAccessTokenResultBean;
import cn.com.cyvonex.widget.func.photo.bean.FileGetAccessRequestParams;
import cn.com.cyvonex.widget.func.photo.bean.FileGetVosFileRequestParams;
import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;

import com.google.gson.Gson;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;
import com.cyvonex.study.utils.DeviceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.errorreport.ErrorReporter;
import app.widget.PlayerStateTracker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

import api.ApiClient;

import io.reactivex.schedulers.Schedulers;

/**
 * 文件上传管理类
 */
public class UploadManager {

    /**
     * Set by upload. Both network calls bind their subscriptions to this activity's lifecycle, so
     * upload must run before either request.
     */
    public BaseActivity activity;

    public static final String TAG = "PostFileManager";
    public UploadListener listener;
    /**
     * Bound to the main looper, so callbacks from the uploader run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * 获取文件路径的文件后缀名
     *
     * @param filePaths 文件路径集
     * @return 文件后缀集
     */
    public static List<String> getFileSuffixes(List<String> filePaths) {
        // Each suffix keeps its dot: for example, "a/b.jpg" gives ".jpg". A single path without
        // any dot makes the whole result null. The search covers the whole path, so "d.v1/file"
        // gives ".v1/file".
        if (filePaths == null) {
            return null;
        }
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            int startIndex = filePaths.get(i).lastIndexOf(".");
            if (startIndex!=-1){
                resultList.add(filePaths.get(i).substring(startIndex));
            }else {
                return null;
            }
        }
        return resultList;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only the listener is cleared; the activity reference and any running requests remain.
        listener= null;
    }


    /**
     * The output follows the order of keys, not of the map. For example, keys [k1, k2] with map
     * {k2:u2, k1:u1} give [u1, u2], and a key missing from the map adds null.
     */
    public final List<String> mapKeysToUrls(List<String> keys, HashMap<String, String> map) {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            urls.add(map.get(keys.get(i)));
        }
        return urls;
    }

    /**
     * The suffix list tells the server how many keys to issue and of which type. The request runs
     * on the io scheduler and results arrive on the main thread.
     */
    public final void requestAccessToken(FileUploadParams fileUploadParams) {
        FileGetAccessRequestParams fileGetAccessRequestParams = new FileGetAccessRequestParams();
        fileGetAccessRequestParams.setStudentId(fileUploadParams.getStudentId());
        fileGetAccessRequestParams.setProduct(fileUploadParams.getProduct());
        fileGetAccessRequestParams.setRequestToken(fileUploadParams.getRequestToken());
        fileGetAccessRequestParams.setUploadSuffixList(fileUploadParams.getSuffixList());
        String fileGetAccessRequestParamsJson = new Gson().toJson(fileGetAccessRequestParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), fileGetAccessRequestParamsJson);
        ApiClient.getService().getUploadAccessToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<FileAccessTokenResultBean>>() {
                    @Override
                    public void onSuccess(BaseModle<FileAccessTokenResultBean> baseModle) {
                        FileAccessTokenResultBean accessTokenResultBean = baseModle.getData();
                        // A response with no data, an empty token or no key list counts as a
                        // failure, even though the call itself succeeded.
                        if (accessTokenResultBean != null && !TextUtils.isEmpty(accessTokenResultBean.getAccessToken())
                                && accessTokenResultBean.getKeys() != null) {
                            // The CDN upload starts before the report call, so a report problem
                            // cannot delay it.
                            uploadToCdn(accessTokenResultBean, fileUploadParams);
                            ErrorReporter.report("获取accessToken成功，开始上传文件", null);
                        } else {
                            ErrorReporter.report("获取AccessToken onSuccess: 返回的数据不合法", null);
                            if (listener != null) {
                                listener.onFail("获取AccessToken onSuccess: 返回的数据不合法 ");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Throwable e, boolean bLogicError) {
                        PlayerStateTracker.logPlayerWarning(TAG, "getAccessToken fail " + e.toString());
                        ErrorReporter.report("获取AccessToken失败", e.toString());
                        if (listener != null) {
                            listener.onFail("获取AccessToken onFailure: " + e.toString());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void fetchFileUrls(FileUploadParams uploadParams, FileAccessTokenResultBean resultBean) {
        // An activity that is gone ends the flow silently, and the listener gets neither success
        // nor failure.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FileGetVosFileRequestParams fileGetVosFileRequestParams = new FileGetVosFileRequestParams();
        fileGetVosFileRequestParams.setStudentId(uploadParams.getStudentId());
        fileGetVosFileRequestParams.setProduct(uploadParams.getProduct());
        fileGetVosFileRequestParams.setAccessToken(resultBean.getAccessToken());
        // The same keys returned with the token are sent back, and the server maps them to file
        // URLs.
        fileGetVosFileRequestParams.setUploadKeyList(resultBean.getKeys());
        String mFileGetVosFileRequestParams = new Gson().toJson(fileGetVosFileRequestParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mFileGetVosFileRequestParams);
        ApiClient.getService().getRelVosFileUrl(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<HashMap<String, String>>>() {
                    @Override
                    public void onSuccess(BaseModle<HashMap<String, String>> baseModle) {
                        HashMap<String, String> map=baseModle.getData();
                        // Only the map's presence is checked, so keys missing from it become null
                        // URLs in the list.
                        if (map!=null){
                            if (listener != null) {
                                listener.onSuccess(mapKeysToUrls(resultBean.getKeys(), map));
                            }
                            ErrorReporter.report("获取文件url成功",map.toString());
                        } else {
                            if (listener != null) {
                                listener.onFail("获取文件Url onSuccess：数据不合法");
                            }
                            ErrorReporter.report("获取文件url失败,map为null",null);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Throwable e, boolean bLogicError) {
                        if (listener != null) {
                            listener.onFail("获取文件Url onFailure：" + e.toString());
                        }
                        ErrorReporter.report("获取文件url失败", "获取文件Url onFailure：" + e.toString());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传入口
     *
     * @param activity            activity对象
     * @param fileUploadParams    文件上传参数
     * @param listener            监听
     */
    public void upload(BaseActivity activity, FileUploadParams fileUploadParams, UploadListener listener) {
        // Overwrites the fields from any previous call, so a new upload redirects callbacks of one
        // still running.
        this.activity = activity;
        this.listener = listener;
        List<String> fileSuffixList = getFileSuffixes(fileUploadParams.getFilePaths());
        // A null or empty suffix list stops the upload before any request is made. This covers an
        // empty path list and any path without a dot.
        if (fileSuffixList == null || fileSuffixList.size() == 0) {
            if (this.listener != null) {
                this.listener.onFail("文件后缀类型不合法");
            }
            return;
        }
        fileUploadParams.setSuffixList(fileSuffixList);
        // An empty product falls back to "common".
        if (TextUtils.isEmpty(fileUploadParams.getProduct())) {
            fileUploadParams.setProduct("common");
        }
        // A random UUID with its dashes removed gives 32 hex characters. It is combined with the
        // app version name to form the request token.
        String uuId = UUID.randomUUID().toString().replaceAll("-", "");
        String requestToken = TokenUtils.createToken(uuId, DeviceUtils.getVersionName());
        fileUploadParams.setRequestToken(requestToken);
        requestAccessToken(fileUploadParams);
    }

    /**
     * 调用cdn上传
     *
     * @param fileAccessTokenResultBean accessToken和keys
     * @param fileUploadParams          上传文件对象
     */
    public final void uploadToCdn(FileAccessTokenResultBean fileAccessTokenResultBean, FileUploadParams fileUploadParams) {
        // The uploader gets the keys in the same order as the paths, pairing each file with its
        // key.
        CdnUploader uploader = CdnUploader.getInstance(this.activity);
        PlayerStateTracker.logPlayerWarning(TAG, "keys:" + fileAccessTokenResultBean.getKeys());
        uploader.upload(fileAccessTokenResultBean.getAccessToken(), fileUploadParams.getFilePaths(), fileAccessTokenResultBean.getKeys(), new IUploadCallback() {
            @Override
            public void onSuccess(int i) {
                PlayerStateTracker.logPlayerWarning(TAG, "上传成功:" + Thread.currentThread().getName());
                // Uploader callbacks may come from another thread, which is why the thread name is
                // logged. Posting keeps listener calls and fetchFileUrls on the main thread.
                mainHandler.post(() -> {
                    onUploadSuccess(fileUploadParams, fileAccessTokenResultBean);
                });
            }

            @Override
            public void onFail(int i, String message) {
                PlayerStateTracker.logPlayerWarning(TAG, "upload onFail " + i + "  msg=" + message);
                mainHandler.post(() -> {
                    onUploadFail(i, message);
                });
            }

            @Override
            public void updataProgress(int i) {
                PlayerStateTracker.logPlayerWarning(TAG, "上传进度：" + i);
                mainHandler.post(() -> {
                    onUploadProgress(i);
                });
            }

            // With a null listener, the URL fetch is skipped entirely. Otherwise uploadFinish
            // fires before the URLs are requested.
            private void onUploadSuccess(FileUploadParams uploadParams, FileAccessTokenResultBean resultBean) {
                if (listener != null) {
                    ErrorReporter.report("上传文件到CDN成功", null);
                    listener.uploadFinish();
                    // 拿到accessToken和keys去请求url
                    fetchFileUrls(uploadParams, resultBean);
                }
            }

            private void onUploadFail(int statusCode, String errorMsg) {
                ErrorReporter.report("上传文件到CDN失败", "upload onFail " + statusCode + "  msg=" + errorMsg);
                if (listener != null) {
                    listener.onFail("上传文件失败 :" + "statusCode=" + statusCode + " errorMsg=" + errorMsg);
                }
            }

            private void onUploadProgress(int progress) {
                if (listener != null) {
                    listener.uploadingProgress(progress);
                }
            }
        });
    }

    /**
     * Callbacks arrive as zero or more uploadingProgress calls, then uploadFinish, then onSuccess
     * or onFail. onFail can come at any stage and ends the flow.
     */
    public interface UploadListener {
        /**
         * 上传成功
         *
         * @param urls 文件url的集合
         */
        void onSuccess(List<String> urls);

        /**
         * 上传过程中的进度
         *
         * @param progress 进度
         */
        void uploadingProgress(int progress);

        /**
         * 上传到CDN成功
         */
        void uploadFinish();

        /**
         * 上传失败
         */
        void onFail(String message);
    }
}
