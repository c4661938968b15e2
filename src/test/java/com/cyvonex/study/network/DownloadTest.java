/*
 * Downloads a file through DownloadService against a MockWebServer, with
 * ProgressDownloadInterceptor added to the client. FileCallBack.saveFile runs in doOnNext and a
 * FileObsever forwards the events to the callback. No scheduler is given, so the whole chain runs
 * on the calling thread and is finished when subscribe returns. One test checks the saved bytes
 * and the progress reports. The other checks that a body cut off half-way reaches onError and
 * never onSuccess.
 */
package com.cyvonex.study.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.study.network.callback.FileCallBack;
import com.cyvonex.study.network.callback.FileObsever;
import com.cyvonex.study.network.interceptor.ProgressDownloadInterceptor;
import com.cyvonex.study.utils.ApplicationHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {

    /**
     * Records each progress value and the url it was reported with. onError throws, so any
     * download error fails the test that uses this class as it is.
     */
    static class Recorder extends FileCallBack<ResponseBody> {
        final List<Integer> progress = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        /**
         * Set by onComplete, which confirms the observer finished normally.
         */
        boolean completed;

        Recorder(String url) {
            super(url);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onSuccess(ResponseBody body) {
        }

        @Override
        public void onComplete() {
            completed = true;
        }

        @Override
        public void onError(Throwable e) {
            throw new AssertionError(e);
        }

        @Override
        public void progress(int loaded, String url) {
            // Values are kept in arrival order, so the last one is the final percentage.
            progress.add(loaded);
            urls.add(url);
        }
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        // A new server starts for each test and is shut down after it, so queued responses never
        // cross between tests.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void savesTheFileUnderItsLastSegmentAndPostsProgress() throws Exception {
        byte[] audio = new byte[20000];
        for (int i = 0; i < audio.length; i++) {
            // Bytes run through 0..255 repeatedly, so a shifted or truncated file fails the byte
            // comparison, and 20000 bytes is enough for more than one progress report.
            audio[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(audio)));
        // DownloadUtils' client and service, on the calling thread
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressDownloadInterceptor()).build();
        DownloadService service = new Retrofit.Builder().baseUrl(server.url("/")).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                .create(DownloadService.class);
        String url = server.url("/media/lesson1.mp3").toString();
        Recorder callBack = new Recorder(url);

        // saveFile runs in doOnNext, before the FileObsever sees the body, so the file is written
        // by the time onComplete runs.
        service.downLoadGetFile(url, Collections.emptyMap(), Collections.emptyMap())
                .doOnNext(callBack::saveFile)
                .subscribe(new FileObsever<>(callBack));

        // The file is named after the last segment of the url's path, lesson1.mp3, inside
        // FileUtils.fileDir.
        File saved = new File(FileUtils.fileDir, "lesson1.mp3");
        assertArrayEquals(audio, Files.readAllBytes(saved.toPath()));
        assertTrue(callBack.completed);
        assertTrue(callBack.progress.size() > 1);
        // The last report must be exactly 100, meaning the whole body was counted.
        assertEquals(100, (int) callBack.progress.get(callBack.progress.size() - 1));
        // Progress is reported with the url the callback was built with.
        assertEquals(url, callBack.urls.get(0));
    }

    @Test
    public void aBodyBrokenMidWayIsReportedAsAnErrorNotASuccess() throws Exception {
        // the connection drops half-way through the body: onError gets the IOException, onSuccess never runs
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressDownloadInterceptor()).build();
        DownloadService service = new Retrofit.Builder().baseUrl(server.url("/")).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                .create(DownloadService.class);
        String url = server.url("/media/lesson2.mp3").toString();
        List<Throwable> errors = new ArrayList<>();
        boolean[] succeeded = {false};
        // This subclass records errors instead of throwing, and marks success, so the test can
        // check both outcomes.
        Recorder callBack = new Recorder(url) {
            @Override
            public void onSuccess(ResponseBody body) {
                succeeded[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }
        };

        service.downLoadGetFile(url, Collections.emptyMap(), Collections.emptyMap())
                .doOnNext(callBack::saveFile)
                .subscribe(new FileObsever<>(callBack));

        // Exactly one error arrives, and it is an IOException from the cut-off body.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof IOException);
        assertFalse(succeeded[0]);
    }
}
