// Stands in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served); see transfer/COSXMLUploadTask.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
