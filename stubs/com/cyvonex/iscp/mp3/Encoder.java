package com.cyvonex.iscp.mp3;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the iscp engine's mp3.Encoder, a JNI binding of native LAME (its .so cannot be had):
 * the same calls over jump3r (de.sciss:jump3r), a pure-Java port of LAME, set up for what the
 * engine's Recorder records: 16 kHz mono 16-bit PCM, 32 kbit/s CBR. Each recording is one MP3
 * stream: flush ends it, and the next encode starts a new one.
 */
public class Encoder {

    private static LameEncoder lame;

    /** Encodes samples of the left channel (the recording is mono) into mp3buf; the bytes written. */
    public static synchronized int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (lame == null) {
            lame = new LameEncoder(new AudioFormat(16000, 16, 1, true, false), 32,
                    LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        }
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            pcm[i * 2] = (byte) bufferLeft[i];
            pcm[i * 2 + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return lame.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    /** Writes the last frames of the stream into mp3buf; the bytes written. */
    public static synchronized int flush(byte[] mp3buf) {
        if (lame == null) {
            return 0;
        }
        int size = lame.encodeFinish(mp3buf);
        lame.close();
        lame = null;
        return size;
    }
}
