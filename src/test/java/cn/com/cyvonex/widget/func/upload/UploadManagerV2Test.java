/*
 * Uploads one small file through UploadManagerV2 against the stub server and checks that the
 * listener gets a map from the local path to an object-storage url whose stored bytes match the
 * file. setUp and tearDown give each test its own server, the same app context, APM and debug host
 * settings, and leave debug off afterwards.
 */
package cn.com.cyvonex.widget.func.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;

import apmreport.ApmUploader;
import tracking.ApmHelper;

import com.cyvonex.study.baseelement.BaseActivityTest;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadManagerV2Test {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        ApmUploader.serverUrl = "http://apm.example/huatuo/v1/app/collect";
        ApmHelper.init(app, "1");
        ApplicationHelper.setDebug(true);
        SharePreUtil.saveStringData(app, "evn", "http://parent-ipad.example/");
    }

    @After
    public void tearDown() {
        server.stop();
        ApplicationHelper.setDebug(false);
    }

    @Test
    public void aFileGoesThroughTheAccessTokenToTheObjectStorage() throws Exception {
        BaseActivityTest.Screen activity = Robolectric.buildActivity(BaseActivityTest.Screen.class).setup().get();
        // The content is plain text despite the .png name; the check below expects the bytes to
        // arrive unchanged.
        byte[] bytes = "a drawing".getBytes(StandardCharsets.UTF_8);
        File file = new File(activity.getCacheDir(), "drawing.png");
        Files.write(file.toPath(), bytes);
        FileUploadParams params = new FileUploadParams();
        params.setFilePaths(Collections.singletonList(file.getAbsolutePath()));
        params.setStudentId("11");
        // Holds either the success map or the failure message, so a failure shows up as the wrong
        // type with its text in the assert message rather than as a timeout.
        List<Object> answers = new ArrayList<>();

        new UploadManagerV2().upload(activity, params, new UploadManagerV2.UploadListener() {
            public void onSuccess(Map<String, String> urlMap) {
                answers.add(urlMap);
            }

            public void uploadingProgress(String filePath, int i) {
            }

            public void onFail(String filePath, String errorMsg) {
                answers.add(errorMsg);
            }
        });
        // At most 200 rounds of 25 ms, about five seconds, idling the main looper each round so
        // posted callbacks can run.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one answer: success and failure must not both arrive, and neither twice.
        assertEquals(1, answers.size());
        assertTrue(String.valueOf(answers), answers.get(0) instanceof Map);
        // The map is keyed by the absolute path given in FileUploadParams, so the same string
        // looks the url up.
        String url = ((Map<?, ?>) answers.get(0)).get(file.getAbsolutePath()).toString();
        String prefix = "http://vkvos.oss.example/";
        // Objects land under vos/; the rest of the url after the storage host is the key the stub
        // storage kept the bytes under.
        assertTrue(url, url.startsWith(prefix + "vos/"));
        assertArrayEquals(bytes, server.uploads().object(url.substring(prefix.length())));
    }
}
