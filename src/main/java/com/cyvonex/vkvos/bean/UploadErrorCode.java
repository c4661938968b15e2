package com.cyvonex.vkvos.bean;

/**
 * 上传过程中失败code
 */

public interface UploadErrorCode {
    /**
     * 正常状态
     */
    int CODE_NONE_ERROR = 0;
    /**
     * 未知错误
     */
    int CODE_UNKNOWN_ERROR = 1;
    /**
     * 鉴权错误返回
     */
    int CODE_SECURITY_ERROR = 2;
    /**
     * 简单上传失败
     */
    int CODE_SIMPLE_ERROR = 3;
    /**
     * 初始化分片失败
     */
    int CODE_MULTIPART_INIT_ERROR = 4;
    /**
     * 初始化分片 IO 错误
     */
    int CODE_MULTIPART_INIT_IO_ERROR = 5;
    /**
     * 分片上传错误
     */
    int CODE_MULTIPART_UPLOAD_ERROR = 6;
    /**
     * 分片上传  IO 错误
     */
    int CODE_MULTIPART_UPLOAD_IO_ERROR = 7;
    /**
     * 完成分片上传失败
     */
    int CODE_MULTIPART_COMPLETE_ERROR = 8;
}
