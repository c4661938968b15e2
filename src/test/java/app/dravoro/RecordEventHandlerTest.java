/*
 * Runs the speech evaluation flow end to end under Robolectric. page() posts speecheva messages
 * into the screen's web view, and each BaseAudioRecodeType event on the default EventBus is
 * forwarded to a RecordEventHandler while the shadow microphone feeds a steady tone. Answers to
 * the page are found by scanning screen.pageCalls, and the test polls for them while the
 * recorder's own threads finish. setUp registers the subscriber before any message is sent;
 * tearDown unregisters it and clears the audio source so nothing carries into the next test.
 */
package app.dravoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;

import cn.com.cyvonex.fm.hyper.base.BaseAudioRecodeType;

import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.app.VKFMApp;

import java.time.Duration;

import player.PlayerHost;
import speech.SpeechServices;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A page's speech evaluation: speecheva config, start and stop reach the record handler (as the
 * hybrid screen passes them on), which drives the speech engine and answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordEventHandlerTest {

    StubServer server;
    VideoPlayerBridgeTest.Screen screen;
    RecordEventHandler handler;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        screen = Robolectric.buildActivity(VideoPlayerBridgeTest.Screen.class).setup().get();
        handler = new RecordEventHandler(screen, new PlayerHost());
        EventBus.getDefault().register(this);
        // The child reads aloud: a loud 440 Hz tone at the microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // t counts samples across reads, so the wave continues without a jump between buffers;
            // t/16000.0 treats the stream as 16000 samples a second, about 36 samples per 440 Hz
            // cycle, peaking at 8000 out of the 32767 a short can hold.
            int t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 16000.0));
                }
                // Always fills the whole request, so a read never comes up short.
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    /**
     * EventBus calls this for each BaseAudioRecodeType posted while the test is registered.
     */
    @Subscribe
    public void onRecordEvent(BaseAudioRecodeType event) {
        handler.onRecordEvent(event);
    }

    void page(String method, JSONObject params) throws Exception {
        JSONObject message = new JSONObject().put("module", "speecheva").put("method", method)
                .put("params", params).put("responseId", method);
        screen.webView.postMessage(message.toString());
        // Idling the main looper runs the work the message queued, so answers given on the main
        // thread are already in pageCalls when page returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    JSONObject pageCall(String method) throws Exception {
        for (String call : screen.pageCalls) {
            if (call.contains("\"module\":\"speecheva\"") && call.contains("\"method\":\"" + method + "\"")) {
                // Takes the text between the opening (' and the last two characters, so
                // cb('{...}') gives {...}, and halves doubled backslashes left by the quoting
                // before parsing. The first matching call wins.
                String json = call.substring(call.indexOf("('") + 2, call.length() - 2).replace("\\\\", "\\");
                return new JSONObject(json).getJSONObject("params");
            }
        }
        // null means no such call yet, which is what awaitPageCall polls on.
        return null;
    }

    /** Lets the recorder's threads run until the page is called with the event, up to 5 s. */
    private void awaitPageCall(String event) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        // A real sleep lets background threads progress while idleFor moves the main looper's
        // clock on by the same 20 ms. On timeout it just returns, and the next pageCall gives
        // null.
        while (pageCall(event) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void startRecordsTheChildAndStopAnswersTheScoreOfWhatWasHeard() throws Exception {
        page("config", new JSONObject().put("cfgInfo", "{\"appId\":\"a1\",\"userId\":\"u1\",\"scoreCoeff\":\"1\"}")
                .put("type", "1").put("evalMode", "11"));
        page("start", new JSONObject().put("reftest", "{\"refText\":\"good morning\"}").put("type", "1").put("evalMode", "11"));
        // did_start is expected as soon as the start message is idled, without any wait.
        assertTrue(pageCall("did_start") != null);

        // 300 ms of real time for the microphone thread to capture the tone before stop.
        Thread.sleep(300);
        page("stop", new JSONObject());
        awaitPageCall("result");
        assertTrue(pageCall("did_stop") != null);
        JSONObject result = pageCall("result").getJSONObject("result");
        // Score 100 and two word details match the two words of refText, with good first; appId
        // comes back from the config's cfgInfo.
        assertEquals(100, result.getInt("score"));
        assertEquals(2, result.getJSONArray("wordDetails").length());
        assertEquals("good", result.getJSONArray("wordDetails").getJSONObject(0).getString("word"));
        assertEquals("a1", result.getJSONObject("resultData").getString("appId"));
        assertTrue(result.getString("wavUrl").endsWith(".wav"));

        // Played back twice: the first track is let go when the second one starts.
        SpeechServices speech = SpeechServices.getInstance(screen);
        speech.playRecording();
        AudioTrack first = speech.audioTrack;
        speech.playRecording();
        // STATE_UNINITIALIZED is what a released AudioTrack reports.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, speech.audioTrack.getPlayState());
    }

    @Test
    public void vadStartRecordsAndVadStopAnswersTheVadResult() throws Exception {
        // Only cfgInfo here: the VAD flow is configured without type or evalMode.
        page("config", new JSONObject().put("cfgInfo", "{\"appId\":\"a1\",\"userId\":\"u1\"}"));
        page("vad_start", new JSONObject().put("vadSensivity", "1").put("vadDuration", "1")
                .put("maxRecordDuration", "10").put("audioFormat", "wav"));
        Thread.sleep(300);
        page("vad_stop", new JSONObject());
        awaitPageCall("vad_result");
        assertTrue(pageCall("vad_did_stop") != null);
        assertEquals(100, pageCall("vad_result").getInt("score"));
    }
}
