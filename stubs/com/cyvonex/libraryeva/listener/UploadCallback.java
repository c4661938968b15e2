package com.cyvonex.libraryeva.listener;

/**
 * Stand-in for the speech-evaluation SDK's UploadCallback: where the recording was kept.
 */
public interface UploadCallback {

    void onUploadCompleted(String webUrl);

    void onUploadFailed();
}
