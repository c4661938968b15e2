/*
 * Captures 16 kHz mono 16-bit PCM, either from the microphone or pulled from EvaluateManager in
 * feed mode, writes it to filePath and hands the bytes to a RecorderListener. startRecording2
 * sizes the read buffer and package limit, opens AudioRecord when not in feed mode, then starts a
 * thread that runs recordToFile until recording is cleared or the limit is reached. Each read goes
 * through writeEncoded, which uses accumulate to batch chunks in pendingBuffers until
 * neededBufferNum have arrived. The batch is then either encoded with Encoder or converted to
 * little-endian bytes, written and forwarded. A zero-length chunk ends the stream: it flushes the
 * batch and the encoder, then sends an empty array to the listener.
 */
package com.cyvonex.iscp.engine.internal;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.cyvonex.iscp.mp3.Encoder;
import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.core.EvaluateManager;

import common.LogUtil;
import common.TimeUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Recorder {

    public static final String TAG = "com.cyvonex.iscp.engine.internal.Recorder";

    public static final int sampleRate = 16000;

    public static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;

    public static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public AudioRecord audioRecord;

    public volatile boolean recording;

    public RecorderListener listener;

    /**
     * Counted in shorts; this default is replaced in startRecording2 before any read.
     */
    public int bufferSize = 100 * 16;

    /**
     * Number of loop passes recordToFile makes before it stops on its own; stays 0 until
     * startRecording2 runs.
     */
    public int maxPackages = 0;

    public String traceId = "";

    /**
     * Only the recorder thread touches this list, through accumulate and mergePendingBuffers.
     */
    public List<short[]> pendingBuffers = new ArrayList<>();

    /**
     * Recomputed on every read so that one batch holds about one full buffer's worth of samples.
     */
    public int neededBufferNum = 2;

    public String filePath;

    public final boolean encode;

    public final boolean feedMode;

    public Recorder(String filePath, boolean encode, boolean feedMode) {
        this.filePath = filePath;
        this.encode = encode;
        this.feedMode = feedMode;
    }

    public boolean startRecording2(RecorderListener listener, long recordTimeout, String evaluateId) {
        this.listener = listener;
        // 6144 shorts when encoding, 4800 otherwise; the same number is also passed to AudioRecord
        // as its buffer size.
        bufferSize = encode ? 64 * 96 : 50 * 96;
        // Integer math, for example recordTimeout 10000 with encoding gives 16 * 10000 / 6144 = 26
        // packages, and without encoding 160000 / 4800 = 33.
        maxPackages = (int) ((sampleRate / 1000 * recordTimeout) / bufferSize);
        traceId = evaluateId;
        try {
            if (!feedMode) {
                // Releases any earlier AudioRecord before a new one is created.
                stopRecording();
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
                audioRecord.startRecording();
            }
            // Must be set before the thread starts, or recordToFile's loop would exit at once.
            recording = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    recordToFile();
                }
            }, "AudioRecorder Thread").start();
        } catch (Exception e) {
            // Reached when creating or starting AudioRecord throws, before the thread is started,
            // so no file is written.
            Constants.trackError("startRecording()", "");
            LogUtil.error(TAG, "recorder.startRecording() fail");
            listener.onRecorderError();
            return false;
        }

        Constants.trackStep("recorder_start recordTimeout=" + recordTimeout, traceId);
        return true;
    }

    /**
     * Clearing the flag ends the loop in recordToFile; nulling audioRecord also makes that loop
     * break at its next read.
     */
    public synchronized void stopRecording() {
        recording = false;

        if (audioRecord != null) {
            Constants.trackStep("stop is called and local time is "+ TimeUtil.localTime(), traceId);
            LogUtil.info(TAG, "recorder stopRecording");

            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;

            } catch(Exception e) {
                Constants.trackStep("release recorder exception: " + e.getMessage(), traceId);
            }
        }
    }


    public final void recordToFile() {
        short[] data = new short[bufferSize];
        FileOutputStream os = null;
        int packageCount = 0;
        int shortRead;
        boolean first = true;
        float volume;
        try {
            os = new FileOutputStream(filePath);
            Constants.trackStep("start record and wirte to file and state is "+recording+" is feed "+feedMode+" and local time is "+TimeUtil.localTime(), traceId);
            while (recording) {
                if (feedMode) {
                    // In feed mode a null chunk is treated as empty, and data takes the returned
                    // array, whose length need not equal bufferSize.
                    short[] feedData = EvaluateManager.getInstance().readAudio();
                    if (feedData == null) {
                        feedData = new short[0];
                    }
                    shortRead = feedData.length;
                    data = feedData;
                } else {
                    AudioRecord record = audioRecord;
                    if (record == null) {
                        break;
                    }
                    // May return fewer shorts than asked, or a negative error code.
                    shortRead = record.read(data, 0, bufferSize);
                }

                if (shortRead != 0) {
                    // For example, bufferSize 4800 and a read of 1600 shorts give 3 chunks per
                    // batch.
                    neededBufferNum = bufferSize / shortRead;
                }
                LogUtil.info(TAG, "shortRead:" + shortRead + " buffersize: " + neededBufferNum);

                // The RMS covers the whole data array, not just the first shortRead values.
                volume = computeRms(data);

                if (recording) {
                    if (shortRead > 0) {
                        listener.onVolume(volume);

                    } else {
                        // A nonpositive read is reported only once per recording.
                        if (first) {
                            Constants.trackError("read data return:" + shortRead + " at:" + packageCount, traceId);
                            first = false;
                        }
                    }

                    if (shortRead > 0 || !recording) {
                        // Positive reads are trimmed to shortRead, so a short read never carries
                        // stale samples from the previous pass.
                        writeEncoded(shortRead > 0 ? Arrays.copyOf(data, shortRead) : data, os);
                    }
                }

                // Every pass counts, including empty reads; reaching maxPackages reports
                // onRecorderStopped(true).
                if (++packageCount >= maxPackages) {
                    Constants.trackStep("pkgCount=" + packageCount + ", pkg=" + maxPackages, traceId);
                    listener.onRecorderStopped(true);
                    break;
                }
            }
            // The empty array makes writeEncoded merge what is pending, flush the encoder and send
            // the end marker.
            data = new short[0];
            writeEncoded(data, os);
        } catch (FileNotFoundException fe) {
            Constants.trackError("FileNotFoundException", "");
            LogUtil.error(TAG, "FileNotFoundException");
            listener.onFileError();
        } catch (IOException e) {
            Constants.trackError("IOException", "");
            LogUtil.error(TAG, "IOException");
            listener.onFileError();
        }
        if(os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Constants.trackStep("recorder done", traceId);
    }

    /**
     * The result is the root-mean-square divided by 32767, so a constant signal of 16384 gives
     * about 0.5, and an empty array gives 0.
     */
    public static float computeRms(short[] data) {
        if (data.length == 0) {
            return 0;
        }
        double sumOfSquares = 0;
        for (int p : data) {
            sumOfSquares += Math.pow(p, 2);
        }

        return (float) (Math.sqrt(sumOfSquares / data.length) / Short.MAX_VALUE);
    }

    /**
     * Writes the low byte first; it also zeroes the array it reads, which here is always the
     * merged batch.
     */
    public final byte[] shortsToBytes(short[] data) {
        byte[] bytes = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // A sample of 0x1234 becomes the bytes 0x34 then 0x12.
            bytes[i * 2] = (byte) (data[i] & 0xFF);
            bytes[i * 2 + 1] = (byte) (data[i] >> 8);
            data[i] = 0;
        }

        return bytes;
    }

    public final void writeEncoded(short[] data, FileOutputStream os) throws IOException {
        // The clone keeps pendingBuffers from sharing an array the caller may reuse; an empty
        // chunk forces a merge.
        short[] buffer = accumulate(data.clone(), data.length == 0);
        if (buffer != null && buffer.length > 0) {
            byte[] bytes;
            if (encode) {
                // Sized from the sample count, for example 6144 samples give 7680 + 7200 = 14880
                // bytes.
                byte[] encodeBuffer = new byte[(int) (1.25 * buffer.length + 7200)];
                // The same mono buffer is passed as both channel inputs.
                int encodedSize = Encoder.encode(buffer, buffer, buffer.length, encodeBuffer);
                if (encodedSize < 0) {
                    Constants.trackError("encode error encodedSize " + encodedSize + " org data size " + data.length, traceId);
                    LogUtil.error(TAG, "sendAudio: encode failed " + encodedSize + " org data size " + data.length);
                }
                bytes = Arrays.copyOf(encodeBuffer, encodedSize);
            } else {
                bytes = shortsToBytes(buffer);
            }
            
            if (bytes != null) {
                LogUtil.debug(TAG, "after encode size:" + bytes.length);
            }
            os.write(bytes, 0, bytes.length);
            listener.onRecorderData(bytes);
        }

        // Runs only for the end chunk, after any last batch has already been written.
        if (data.length == 0) {
            if (encode) {
                byte[] flushBuffer = new byte[7200];

                // flush fills the buffer with the encoder's remaining output and returns its
                // length, which trims the copy.
                byte[] flushBytes = Arrays.copyOf(flushBuffer, Encoder.flush(flushBuffer));

                os.write(flushBytes, 0, flushBytes.length);
                listener.onRecorderData(flushBytes);
            }

            // The empty array tells the listener that no more audio follows.
            listener.onRecorderData(new byte[0]);
            Constants.trackStep(" read data length is zero", traceId);
        }
    }

    public final short[] accumulate(short[] data, boolean stopped) {

        if (data.length > 0) {
            pendingBuffers.add(data);
        }

        // With stopped set, the merge happens even below neededBufferNum and may return an empty
        // array.
        if(pendingBuffers.size() >= neededBufferNum || stopped) {
            return mergePendingBuffers();
        } else {
            return null;
        }
    }

    /**
     * Makes two passes, the first summing the lengths and the second copying in arrival order,
     * then empties the list for the next batch.
     */
    public final short[] mergePendingBuffers() {
        //copy to buffer
        short[] buffer;
        int length = 0;
        for (short[] pending : pendingBuffers) {
            length = length + pending.length;
        }
        buffer = new short[length];

        int sourcePos = 0;
        for (short[] pending : pendingBuffers) {
            System.arraycopy(pending, 0, buffer, sourcePos, pending.length);
            sourcePos = sourcePos + pending.length;
        }
        pendingBuffers.clear();


        return buffer;
    }


    public interface RecorderListener {
        void onRecorderData(byte[] data);

        void onRecorderError();

        void onVolume(float volume);

        void onFileError();

        /**
         * The recorder passes true only when the package limit ends the recording.
         */
        void onRecorderStopped(boolean startTimeOut);
    }

    /**
     * Sends the same end marker as writeEncoded, without touching the file or the encoder.
     */
    public void signalEnd() {
        if(listener != null) {
            listener.onRecorderData(new byte[0]);
        }
    }

}
