package com.cyvonex.libraryeva;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.cyvonex.libraryeva.core.EvaluateManager;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.cyvonex.libraryeva.core.Constants.trackListener;

/**
 * Stand-in for the speech-evaluation SDK's EvaluateService (the engine cannot be had): it records
 * 16 kHz mono PCM from the microphone (or takes fed audio), keeps it as a WAV file and scores it
 * by how much of it is voiced: each 20 ms frame louder than a threshold counts, and every word of
 * the reference text gets that share as its score. Callbacks come on the main thread.
 */
public class EvaluateService {

    public static final int SAMPLE_RATE = 16000;
    private static final int FRAME = SAMPLE_RATE / 50;
    private static final double VOICED_RMS = 500;

    private static final EvaluateService SERVICE = new EvaluateService();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private volatile int status;
    private final List<short[]> audio = new ArrayList<>();
    private EvaluateParam param;
    private EvaluateCallback callback;
    private UploadCallback uploadCallback;
    private Thread recorder;

    public static EvaluateService getService() {
        return SERVICE;
    }

    public static void setTrakListener(TrackListener listener) {
        trackListener = listener;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
    }

    /** 0 idle, 1 recording. */
    public int getStatus() {
        return status;
    }

    public synchronized void start(EvaluateParam param, EvaluateCallback callback, UploadCallback uploadCallback) {
        // Both init and PlatformConfig.setISCPConfig must come first, or start only reports error
        // -1001.
        if (context == null || PlatformConfig.config == null) {
            if (trackListener != null) {
                trackListener.doOnEnginCreateError("engine not initialised");
            }
            callback.onError(new EvError(-1001, "engine not initialised"));
            return;
        }
        this.param = param;
        this.callback = callback;
        this.uploadCallback = uploadCallback;
        synchronized (audio) {
            audio.clear();
        }
        EvaluateManager.getInstance().clear();
        status = 1;
        callback.onRecordStart();
        if (!param.isWillFeedAudio()) {
            recorder = new Thread(this::record, "evaluate-record");
            recorder.start();
        }
    }

    public void feedAudio(short[] data) {
        if (status == 1) {
            synchronized (audio) {
                audio.add(data.clone());
            }
            EvaluateManager.getInstance().feedAudio(data);
        }
    }

    private void record() {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        long recorded = 0;
        // maxRecordTime is read as milliseconds: 5000 gives 80000 samples. Zero or less records
        // until stop.
        long max = param.getMaxRecordTime() * SAMPLE_RATE / 1000;
        // Comparing with recorder ends this loop once stop or reset clears the field, even if a
        // new start has already set status back to 1.
        while (status == 1 && Thread.currentThread() == recorder) {
            short[] frame = new short[FRAME];
            int read = record.read(frame, 0, FRAME);
            if (read > 0) {
                synchronized (audio) {
                    audio.add(java.util.Arrays.copyOf(frame, read));
                }
                recorded += read;
            }
            if (max > 0 && recorded >= max) {
                main.post(this::stop);
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        record.stop();
        record.release();
    }

    /** Ends the recording and scores it. */
    public synchronized void stop() {
        if (status != 1) {
            return;
        }
        status = 0;
        joinRecorder();
        EvaluateCallback callback = this.callback;
        EvaluateParam param = this.param;
        main.post(callback::onRecordStop);
        short[] samples = samples();
        if (samples.length == 0) {
            main.post(() -> callback.onError(new EvError(-1002, "no audio recorded")));
            if (trackListener != null) {
                trackListener.doOnEvaluateError(param, "no audio recorded");
            }
            return;
        }
        try {
            EvResult result = score(param, samples);
            main.post(() -> {
                callback.onResult(result);
                if (trackListener != null) {
                    trackListener.doOnEvaluateSuccess(param, result.serverResult);
                }
                uploadCallback.onUploadCompleted(result.wavFile.toURI().toString());
            });
        } catch (IOException | JSONException e) {
            main.post(() -> callback.onError(new EvError(-1003, e.toString())));
        }
    }

    /** Drops the recording without a result. */
    public synchronized void reset() {
        status = 0;
        joinRecorder();
        synchronized (audio) {
            audio.clear();
        }
    }

    private void joinRecorder() {
        Thread thread = recorder;
        recorder = null;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private short[] samples() {
        synchronized (audio) {
            int length = 0;
            for (short[] chunk : audio) {
                length += chunk.length;
            }
            short[] all = new short[length];
            int at = 0;
            for (short[] chunk : audio) {
                System.arraycopy(chunk, 0, all, at, chunk.length);
                at += chunk.length;
            }
            return all;
        }
    }

    private EvResult score(EvaluateParam param, short[] samples) throws IOException, JSONException {
        int frames = 0;
        int voiced = 0;
        for (int start = 0; start < samples.length; start += FRAME) {
            int end = Math.min(samples.length, start + FRAME);
            double sum = 0;
            for (int i = start; i < end; i++) {
                sum += (double) samples[i] * samples[i];
            }
            frames++;
            if (Math.sqrt(sum / (end - start)) > VOICED_RMS) {
                voiced++;
            }
        }
        // A frame is voiced when its RMS exceeds 500. 30 voiced frames out of 50 give score 60,
        // level 3 and tip id 1.
        double score = Math.round(100.0 * voiced / frames);
        EvResult result = new EvResult();
        result.rid = UUID.randomUUID().toString().replace("-", "");
        result.url = "eva/" + result.rid;
        result.score = score;
        result.tips = score >= 60 ? "good" : "try again";
        result.words = new ArrayList<>();
        for (String word : String.valueOf(param.getRefText()).trim().split("\\s+")) {
            EvResult.Word w = new EvResult.Word();
            w.word = word;
            w.score = (int) score;
            result.words.add(w);
        }
        result.evaluation.detail.level = (int) (score / 20);
        result.evaluation.detail.count = result.words.size();
        // end is the length in milliseconds: 32000 samples give 2000.
        result.evaluation.detail.end = samples.length * 1000 / SAMPLE_RATE;
        result.evaluation.detail.tip.id = score >= 60 ? 1 : 0;
        result.last = true;
        result.wavFile = writeWav(result.rid, samples);
        result.recordFile = result.wavFile;
        result.longTermUrl = result.wavFile.toURI().toString();
        result.serverResult = new JSONObject().put("appId", PlatformConfig.config.getAppId())
                .put("userId", PlatformConfig.config.getUserId()).put("score", score)
                .put("type", String.valueOf(param.getRefTextType())).toString();
        return result;
    }

    private File writeWav(String name, short[] samples) throws IOException {
        File file = new File(context.getCacheDir(), name + ".wav");
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        int data = samples.length * 2;
        // A 44-byte PCM WAV header: the RIFF size is 36 plus the data bytes, the byte rate is
        // 32000 and the block align is 2.
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        ByteBuffer pcm = ByteBuffer.allocate(data).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : samples) {
            pcm.putShort(sample);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm.array());
        }
        return file;
    }
}
