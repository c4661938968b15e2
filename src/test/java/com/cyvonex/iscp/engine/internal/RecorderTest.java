/*
 * Runs the speech engine's Recorder under Robolectric with ShadowAudioRecord fed an endless tone.
 * It checks that a 900 ms limit stops the recording, that every byte in the file was also handed
 * to the listener, and that MP3 mode writes well-formed MPEG frames. The listener gathers all data
 * into one buffer. An empty data array marks the end and releases the latch, and onRecorderStopped
 * records whether the limit ended the recording.
 */
package com.cyvonex.iscp.engine.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The speech engine's recorder: the microphone (a 440 Hz tone) to a file, raw or as MP3, stopped
 * at the length limit of the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    File file;
    /**
     * Every chunk given to onRecorderData, compared with the file length at the end.
     */
    final ByteArrayOutputStream handed = new ByteArrayOutputStream();
    final CountDownLatch ended = new CountDownLatch(1);
    /**
     * null until onRecorderStopped runs, so the TRUE checks also fail if it never ran; volatile
     * because the recorder thread writes it and the test thread reads it.
     */
    volatile Boolean stoppedAtLimit;

    final Recorder.RecorderListener listener = new Recorder.RecorderListener() {
        @Override
        public void onRecorderData(byte[] data) {
            handed.write(data, 0, data.length);
            // A zero-length chunk is the end marker; writing it adds no bytes.
            if (data.length == 0) {
                ended.countDown();
            }
        }

        @Override
        public void onRecorderError() {
        }

        @Override
        public void onVolume(float volume) {
        }

        @Override
        public void onFileError() {
        }

        @Override
        public void onRecorderStopped(boolean startTimeOut) {
            stoppedAtLimit = startTimeOut;
        }
    };

    @Before
    public void setUp() {
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record");
        // The child speaks on and on: the microphone never runs dry.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // t keeps counting across reads, so the sine carries on without a jump between
            // buffers.
            int t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    // A 440 Hz tone sampled at 16000 Hz with amplitude 8000; every read fills the
                    // whole request, so the source never ends by itself.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 16000.0));
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aRecordingStopsAtItsLengthLimit() throws Exception {
        Recorder recorder = new Recorder(file.getPath(), false, false);
        assertTrue(recorder.startRecording2(listener, 900, "trace"));
        // Waits up to 5 seconds for the end marker; stopRecording is called only after the limit
        // has already ended the recording.
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        recorder.stopRecording();

        assertEquals(Boolean.TRUE, stoppedAtLimit);
        // 900 ms of 16 kHz 16-bit mono PCM, all of it handed to the listener too
        assertEquals(900 * 16 * 2, file.length());
        assertEquals(file.length(), handed.size());
    }

    @Test
    public void anMp3RecordingHoldsMpegFramesOfTheSixteenKilohertzMicrophone() throws Exception {
        Recorder recorder = new Recorder(file.getPath(), true, false);
        assertTrue(recorder.startRecording2(listener, 900, "trace"));
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        recorder.stopRecording();

        byte[] mp3 = java.nio.file.Files.readAllBytes(file.toPath());
        assertEquals(Boolean.TRUE, stoppedAtLimit);
        // The sizes match, so in MP3 mode the listener gets the encoded bytes, not PCM.
        assertEquals(mp3.length, handed.size());
        // MPEG-2 layer III frames at 16 kHz, 32 kbit/s: 144 bytes of 576 samples each
        assertEquals(0xff, mp3[0] & 0xff);
        // Masking bit 0 ignores the protection bit, so frames with or without a CRC both match.
        assertEquals(0xf2, mp3[1] & 0xfe);
        assertEquals(0x48, mp3[2] & 0xfc);
        // An MPEG-2 layer III frame is 72 × bitrate / sample rate = 72 × 32000 / 16000 = 144
        // bytes; with no padded frames, the length is a multiple of 144.
        assertEquals(0, mp3.length % 144);
        // holding the limit's two packages of 6144 samples (768 ms) and the encoder's delay
        int samples = mp3.length / 144 * 576;
        // Two packages are 12288 samples, 768 ms at 16 kHz, under the 14400 samples of 900 ms; the
        // upper bound allows fewer than three extra frames, 1728 samples.
        assertTrue(samples >= 2 * 6144 && samples < 2 * 6144 + 3 * 576);
    }
}
