package com.cyvonex.vkvos.bean;

/**
 * 定义上传时状态
 */

public interface UploadState {
    /**
     * 未在进行任何上传的原始状态
     */
    int NONE = 0;

    /**
     * 表示文件正在上传
     */
    int UPLOADING = 1;

    /**
     * 暂停中
     */
    int PAUSING = 2;

    /**
     * 已暂停
     */
    int PAUSED = 3;

    /**
     * 上传结束
     */
    int COMPLETE = 4;
    /**
     * 上传取消
     */
    int CANCEL = 5;

    /**
     * 错误
     */
    int ERROR = 6;

    /**
     * 上传启动等待中
     */
    int WAITING = 7;

    /**
     * 恢复上传等待其他的上传完成
     */
    int RESUMED_WAITING = 8;


}
