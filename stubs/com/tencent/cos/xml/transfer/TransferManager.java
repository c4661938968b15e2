// Stands in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served); see transfer/COSXMLUploadTask.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** uploadId would resume an earlier multipart upload; the stand-in always starts afresh. */
    public COSXMLUploadTask upload(String bucket, String key, String srcPath, String uploadId) {
        return new COSXMLUploadTask(service, bucket, key, () -> new FileInputStream(new File(srcPath)));
    }

    public COSXMLUploadTask upload(String bucket, String key, InputStream body) {
        return new COSXMLUploadTask(service, bucket, key, () -> body);
    }

    interface Source {
        InputStream open() throws IOException;
    }
}
