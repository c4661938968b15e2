package cn.com.cyvonex.fm.hyper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.app.VKFMApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hybrid container under the app's start: a page's "history back" call closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void aPagesHistoryBackFinishesTheContainer() throws Exception {
        StubServer server = StubServer.start();
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        // With the microphone allowed the screen loads its page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("url", "https://m.learnhub.example/lesson");
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        activity.getHyperView().postMessage(new JSONObject().put("module", "history").put("method", "back")
                .put("params", new JSONObject()).put("responseId", "r1").toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        server.stop();
    }
}
