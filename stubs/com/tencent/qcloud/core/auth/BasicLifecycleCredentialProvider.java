// Stands in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served); see transfer/COSXMLUploadTask.
package com.tencent.qcloud.core.auth;

import com.tencent.cos.xml.exception.CosXmlClientException;

/** Fetches new credentials when none are held or the held ones have expired. */
public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws CosXmlClientException;

    public synchronized QCloudLifecycleCredentials getCredentials() throws CosXmlClientException {
        if (credentials == null || credentials.getExpiredTime() * 1000L <= System.currentTimeMillis()) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }
}
