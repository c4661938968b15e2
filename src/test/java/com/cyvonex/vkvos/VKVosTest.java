/*
 * Uploads a small cache file through VKVos to the stub server's upload service, then checks the
 * reported file name and URL and the stored bytes. The upload finishes asynchronously, so the test
 * polls for the callback's result while idling the main looper.
 */
package com.cyvonex.vkvos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvonex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VKVosTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFileGoesUpUnderTheTokensPrefixAndItsUrlComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] bytes = "a recorded answer".getBytes(StandardCharsets.UTF_8);
        // The file sits in the app cache so the upload reads real bytes, which are compared
        // exactly afterwards.
        File file = new File(app.getCacheDir(), "answer.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Uses the default VOSConfiguration from an empty builder.
        VKVos vos = new VKVos(app, new VOSConfiguration.Builder().build());
        AtomicReference<String> result = new AtomicReference<>();

        // issueToken hands out a fresh token from the stub, and the callback stores either "fail"
        // plus the message or the file name plus the URL.
        vos.putObject(server.uploads().issueToken(), "answer.mp3", file, new VOSImpl.IPutObjectResult() {
            public void fail(String errorMsg) {
                result.set("fail " + errorMsg);
            }

            public void success(String originFileName, String url) {
                result.set(originFileName + " " + url);
            }

            // Pause and progress are ignored, since only the final outcome is checked.
            public void pause() {
            }

            public void progress(double progress) {
            }
        });
        // Runs up to 200 rounds of 50 ms, about 10 s, idling the main looper each round in case
        // the callback is posted there.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // The object lands under the vos/ prefix, and the returned URL puts that key on the stub's
        // storage host.
        assertEquals("answer.mp3 http://vkvos.oss.example/vos/answer.mp3", result.get());
        assertArrayEquals(bytes, server.uploads().object("vos/answer.mp3"));
    }
}
