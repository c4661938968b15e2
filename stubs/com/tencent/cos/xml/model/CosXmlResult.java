// Stands in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served); see transfer/COSXMLUploadTask.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String accessUrl;

    public String printResult() {
        return httpCode + " " + accessUrl;
    }
}
