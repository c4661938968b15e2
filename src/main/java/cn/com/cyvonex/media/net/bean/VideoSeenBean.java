package cn.com.cyvonex.media.net.bean;

/**
 * Answer of marking a video seen; the player reads only the envelope's success.
 */
public class VideoSeenBean {
}
