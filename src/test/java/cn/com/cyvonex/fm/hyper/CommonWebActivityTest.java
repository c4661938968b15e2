/*
 * Starts StubServer and the app's own start, grants RECORD_AUDIO, then builds CommonWebActivity
 * with a lesson URL extra. The tests speak to it as its page would, posting a bridge message
 * through page, and check how the activity reacts. A history back finishes it. A photo pick
 * launches a content chooser, whose result is sent back to the page.
 */
package cn.com.cyvonex.fm.hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.app.VKFMApp;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hybrid container under the app's start: a page's "history back" call closes it, and a
 * picture the page asks for (photo.pick) is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    StubServer server;
    CommonWebActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        // With the microphone allowed the screen loads its page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("url", "https://m.learnhub.example/lesson");
        // setup() carries the activity through create, start, resume and visible, so the
        // permission granted above is already in place when the activity loads its page.
        activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every message uses responseId "r1" and empty params. Idling the main looper afterwards runs
     * the work the message queued.
     */
    void page(String module, String method) throws Exception {
        activity.getHyperView().postMessage(new JSONObject().put("module", module).put("method", method)
                .put("params", new JSONObject()).put("responseId", "r1").toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPagesHistoryBackFinishesTheContainer() throws Exception {
        assertFalse(activity.isFinishing());
        page("history", "back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedPictureAnswersThePage() throws Exception {
        page("photo", "pick");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // Delivers the file's URI as the result of that very pick intent, as a chooser returning
        // OK would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(activity.getHyperView()).getLastEvaluatedJavascript();
        // The file's bytes 1, 2, 3 encode in Base64 as "AQID", so the answer carries the picture's
        // data under the call's responseId "r1".
        assertTrue(answer, answer.contains("r1") && answer.contains("base64,AQID"));
    }
}
