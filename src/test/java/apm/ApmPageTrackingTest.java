/*
 * Drives the APM engine through Robolectric activity lifecycles and checks which page session it
 * treats as current. It also checks that a logged event reaches a local MockWebServer tagged with
 * that session. setUp builds a fresh engine for every test, so page state does not carry over from
 * one test to the next.
 */
package apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import apmreport.ApmUploader;
import tracking.ApmHelper;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmPageTrackingTest {

    private MockWebServer server;
    private ApmEngine engine;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Uploads go to the mock server instead of the real collector.
        ApmUploader.serverUrl = server.url("/huatuo/v1/app/collect").toString();
        // Clearing the singleton makes getInstance create a new engine after init, with no pages
        // left from an earlier test.
        ApmEngine.instance = null;
        // As VKFMApp.initAPM does, with a decimal user id.
        ApmHelper.init(RuntimeEnvironment.getApplication(), "255");
        engine = ApmEngine.getInstance();
        // No low-storage report, whatever the free space of this machine.
        engine.pageTracker.storageLimit = 0;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eachActivityGetsItsOwnPageSessionAndResumingOneMakesItCurrentAgain() {
        // setup runs create, start and resume, so this activity is the current page when the id is
        // read.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        String firstPage = engine.pageTracker.getPageSessionId();
        // The page session id is 32 lowercase hex characters.
        assertTrue(firstPage.matches("[0-9a-f]{32}"));

        Robolectric.buildActivity(Activity.class).setup();
        String secondPage = engine.pageTracker.getPageSessionId();
        assertNotEquals(firstPage, secondPage);

        // Pausing and resuming the first activity makes its original id current again, so ids
        // belong to activities and are not minted on each resume.
        first.pause().resume();
        assertEquals(firstPage, engine.pageTracker.getPageSessionId());
    }

    @Test
    public void finishingThePreviousActivityKeepsTheNewOneAsTheCurrentPage() {
        // A starts B, then finishes: A's destroy arrives after B resumed.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        String secondPage = engine.pageTracker.getPageSessionId();

        // Destroying the earlier activity must neither make it current again nor clear the current
        // page. The second activity stays current, and its class name is the page url.
        first.pause().stop().destroy();

        assertEquals(secondPage, engine.pageTracker.getPageSessionId());
        assertEquals(Activity.class.getName(), engine.pageTracker.getPageUrl());
    }

    @Test
    public void eventGoesOutUnderTheCommonInfoOfTheCurrentPage() throws Exception {
        server.enqueue(new MockResponse());
        Robolectric.buildActivity(Activity.class).setup();
        String page = engine.pageTracker.getPageSessionId();

        ApmHelper.logOtherEvent("player_start");

        // takeRequest returns null if nothing arrives within 5 s, and reading the header then
        // fails the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The -1 limit keeps trailing empty fields, so an empty last part still counts toward the
        // six.
        String[] info = request.getHeader("VTrace-Only-Key").split("-", -1);
        assertEquals(6, info.length);
        assertEquals("01040402", info[0]);
        // The decimal user id "255" passed to init appears here as "ff", its hexadecimal form.
        assertEquals("ff", info[1]);
        assertEquals(engine.sessionId, info[2]);
        assertEquals(page, info[3]);
        // The fifth field is empty here, and the sixth field is not checked.
        assertEquals("", info[4]);
        String body = request.getBody().readUtf8();
        // logOtherEvent reports under the event name "other", and the body also carries the
        // current page session id.
        assertTrue(body.contains("\"event\":\"other\""));
        assertTrue(body.contains("\"pageSessionId\":\"" + page + "\""));
    }
}
