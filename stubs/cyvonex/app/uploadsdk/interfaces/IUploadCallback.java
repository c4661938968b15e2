package cyvonex.app.uploadsdk.interfaces;

/**
 * Stand-in for the upload SDK's IUploadCallback: the result of uploading a batch of files.
 */
public interface IUploadCallback {

    void onSuccess(int code);

    void onFail(int code, String message);

    void updataProgress(int progress);
}
