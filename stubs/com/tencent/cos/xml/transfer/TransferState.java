// Stands in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served); see transfer/COSXMLUploadTask.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, RESUMED_WAITING, COMPLETED, CANCELED, FAILED, UNKNOWN
}
