/*
 * Data holder for a server answer. Each RecordVideosBean pairs a start time in milliseconds with
 * the isRecord flag.
 */
package cn.com.cyvonex.media.net.bean;

/**
 * Recording info of a video: its recording segments.
 */
public class RecordInfo {

    /** A segment where recording starts once playback reaches startTime (ms). */
    public static class RecordVideosBean {
        public int startTime;
        public boolean isRecord;
    }
}
