package cn.com.cyvonex.media.constant;

/**
 * 尺寸缩放类型
 */
public enum ScaleType {

    /**
     * 视频进行缩放
     */
    TYPE_FULL,
    /**
     * 适配宽高百分百
     */
    TYPE_MATCH,
    /**
     * 无修改校正
     */
    TYPE_DEFAULT,
}
