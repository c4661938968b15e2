// Stands in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served); see transfer/COSXMLUploadTask.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    String getSecretKey();

    /** Seconds since the epoch. */
    long getExpiredTime();
}
