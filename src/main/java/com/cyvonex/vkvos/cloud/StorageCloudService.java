/*
 * Defines the contract each cloud backend implements. An upload starts from a file or a stream and
 * is then steered through pause, resume, cancel, clear, state queries and close, by UploadData or
 * by lists of keys. PutIResult carries an upload's outcome back to the caller, and GetIResult has
 * the same shape with a save path on success.
 */
package com.cyvonex.vkvos.cloud;

import android.content.Context;

import com.cyvonex.vkvos.VOSConfiguration;
import com.cyvonex.vkvos.bean.AccessCredentials;
import com.cyvonex.vkvos.bean.UploadData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface StorageCloudService {


  /**
   * OssStorageCloud uses the second argument as the upload key and takes the bucket from the
   * credentials.
   */
  void putObject(
      final Context context, final String bucket, final AccessCredentials accessCredentials, final File file,
      final VOSConfiguration vosConfiguration, final StorageCloudService.PutIResult putIResult);

  void putObject(
          final Context context, final String bucket, final AccessCredentials accessCredentials, final InputStream inputStream,
          final VOSConfiguration vosConfiguration, final StorageCloudService.PutIResult putIResult) throws IOException;

  void pauseUpload(UploadData uploadData);

  void resumeUpload(UploadData uploadData);

  void cancel(List<String> uploadKeys);

  void clear(List<String> uploadKeys);

  void cancelAll();

  void clearAll();

  int getUploadState(UploadData uploadData) ;

  void close();

  StorageCloudFeatures getFeatures();

  interface PutIResult {

    void pause();

    /**
     * OssStorageCloud reports this on a 0 to 100 scale.
     */
    void progress(final double percent);

    void success(final String key);

    void fail(final String message);
  }

  interface GetIResult {

    void progress(final double percent);

    void success(final String savePath);

    void fail(final String message);
  }

}
