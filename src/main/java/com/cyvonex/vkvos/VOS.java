/*
 * Defines the object upload contract: single uploads from a stream, path or File, multi-object
 * uploads keyed by a StringMap, batch uploads from lists, cancellation, pause/resume control of
 * tracked tasks, and a credential lookup by code. All results arrive through callback interfaces
 * nested in VOSImpl rather than return values, except the upload state and credentials.
 */
package com.cyvonex.vkvos;

import com.cyvonex.vkvos.bean.AccessCredentials;
import com.cyvonex.vkvos.bean.UploadData;
import com.cyvonex.vkvos.utils.StringMap;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public interface VOS {
    void putObject(String directory, String originFileName, InputStream inputStream, VOSImpl.IPutObjectResult putObjectResult);

    void putObject(String directory, String originFileName, String filePath, VOSImpl.IPutObjectResult putObjectResult);

    void putMultiFileObject(String modelCode, StringMap objectKeys, VOSImpl.IPutObjectResult putObjectResult);

    void putMultiUrlObject(String modelCode, StringMap paths, VOSImpl.IPutObjectResult putObjectResult);

    void putObject(String directory, String originFileName, File file, VOSImpl.IPutObjectResult putObjectResult);

    void upload(String fileName, List<String> files, List<String> paths, VOSImpl.IUploadCallback uploadCallback);

    void cancel(List<String> paths);

    void cancelAll();

    void startUpload(String tag, UploadData uploadData, VOSImpl.ResumeUploadListener resumeUploadListener);

    public void pauseUpload(UploadData data);

    void resumeUpload(UploadData data);

    /**
     * The state is an int whose meaning is defined by the implementation.
     */
    public int getUploadState(UploadData data);

    public AccessCredentials getACredentials(String code);
}
