/*
 * Start message that carries three long settings, vadSensivity, vadDuration and
 * vadMaxRecordDuration, plus an audio format.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;

public class StartVad extends BaseAudioRecodeType {

    public long vadSensivity;
    public long vadDuration;
    public long vadMaxRecordDuration;
    public String audioFormat;

    public StartVad(long vadSensivity, long vadDuration, long vadMaxRecordDuration, String audioFormat) {
        this.vadSensivity = vadSensivity;
        this.vadDuration = vadDuration;
        this.vadMaxRecordDuration = vadMaxRecordDuration;
        this.audioFormat = audioFormat;
    }

    /**
     * The check ignores case, so "MP3" and "Mp3" both count; a null audioFormat returns false
     * instead of throwing.
     */
    public boolean isMp3() {
        return "mp3".equalsIgnoreCase(audioFormat);
    }
}
