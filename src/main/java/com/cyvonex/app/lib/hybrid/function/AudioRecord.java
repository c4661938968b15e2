/*
 * Records the microphone for the web page into one fixed cache file. start checks RECORD_AUDIO,
 * builds and starts a MediaRecorder and notes the start time; stop ends it and answers the file
 * path and the elapsed milliseconds. The recorder field is the state the two calls share: null
 * means idle, so a stop before any start, or after a failed start, answers 400. Each answer
 * reaches the page through the callback as a WebViewResponse holding a code and a JSON payload.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.webview.WebViewResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the microphone to a file in the cache for the page; stop answers the file and its length.
 */
@Keep
@Module(name = "audioRecord", forWebView = true, forWeex = false)
public class AudioRecord extends HyperModule {

    private MediaRecorder recorder;
    private File file;
    private long startTime;

    @JSMethod
    public void start(JSCallback callback) throws JSONException {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            callback.invoke(new WebViewResponse(403, "no record permission", new JSONObject()));
            return;
        }
        // The name never changes, so each recording overwrites the previous one at the same path.
        file = new File(getContext().getCacheDir(), "hybrid_record.m4a");
        // A start while recording lets the running recorder go before the new one takes the file.
        if (recorder != null) {
            recorder.release();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        // prepare only works once the source, format, encoder and output file are set in this
        // order, and startTime is taken only after recording really runs.
        try {
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            callback.invoke(new WebViewResponse(200, new JSONObject()));
        } catch (IOException | IllegalStateException e) {
            // Released and nulled so a later stop answers 400 instead of touching a recorder that
            // never started.
            recorder.release();
            recorder = null;
            callback.invoke(new WebViewResponse(500, String.valueOf(e), new JSONObject()));
        }
    }

    @JSMethod
    public void stop(JSCallback callback) throws JSONException {
        if (recorder == null) {
            callback.invoke(new WebViewResponse(400, "not recording", new JSONObject()));
            return;
        }
        // stop throws when nothing was recorded yet; the recorder is let go all the same.
        try {
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
        // duration is in milliseconds on the elapsedRealtime clock: started at 10000 and stopped
        // at 12500 gives 2500. If recorder.stop threw, this answer is not sent and the exception
        // leaves the method.
        callback.invoke(new WebViewResponse(200, new JSONObject()
                .put("path", file.getAbsolutePath())
                .put("duration", SystemClock.elapsedRealtime() - startTime)));
    }
}
