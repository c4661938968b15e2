/*
 * Checks what StatisticsLibApplicationProxy.onCreate sets up. A nymph event tracked through
 * Statistician must reach the stub server's log service carrying the global properties, plain
 * business messages must be logged as escaped JSON strings, and a connectivity broadcast must
 * refresh the stored network type. setUp starts the stub server, initialises IdentityManager and
 * the Sensors SDK, and then runs onCreate. The Sensors and nymph work finishes on other threads,
 * so the helpers poll for results with a 5 s limit.
 */
package com.cyvonex.app.lib.evmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.com.cyvonex.log.Message;
import cn.com.cyvonex.nymph.NymphRepositories;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.utils.DeviceInfoUtils;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsLibApplicationProxyTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        IdentityManager.init(app, IdentityManager.Mode.RELEASE);
        SensorsDataAPI.startWithConfigOptions(app, new SAConfigOptions("https://analytics.example/sa?project=default"));
        // Statistician.instance is static, so it is cleared for each test before onCreate runs.
        Statistician.instance = null;
        new StatisticsLibApplicationProxy().onCreate(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nymphEventReachesTheLogServiceWithTheGlobalProperties() throws Exception {
        Statistician.getInstance().track(Statistician.Destination.nymph, "h5HostChange",
                new JSONObject().put("host", "m.example"));
        // Idling the main looper runs whatever track posted there before the log server is polled.
        shadowOf(Looper.getMainLooper()).idle();

        List<JsonObject> messages = logMessages(1);
        JsonObject content = messages.get(0).getAsJsonObject("content");
        assertEquals("h5HostChange", content.get("event_id").getAsString());
        assertEquals("m.example", content.get("host").getAsString());
        // product and app_name are not passed to track, so they must come from the global
        // properties.
        assertEquals("parent", content.get("product").getAsString());
        assertEquals(app.getPackageName(), content.get("app_name").getAsString());
        assertTrue(superPropertyArrives("app_device_id"));

        // Plain text content goes into the log as a JSON string, escaped.
        NymphRepositories.getBusinessInstance().write(new Message() {
            public String getType() {
                return "business";
            }

            public String getContent() {
                // The Java literal holds a pair of quotes, a backslash and a newline, each of
                // which JSON must escape.
                return "say \"hi\"\\\nbye";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Gson's getAsString undoes the escaping, so equality with the raw text shows the log line
        // was valid JSON; index 1 is the second message, after the event.
        assertEquals("say \"hi\"\\\nbye", logMessages(2).get(1).get("content").getAsString());
    }

    @Test
    public void connectivityBroadcastStoresTheNetworkType() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // The expected value comes from DeviceInfoUtils on the same app, so the check holds
        // whatever network Robolectric reports.
        assertEquals(DeviceInfoUtils.getNetworkType(app), Statistician.getInstance().publicProperties.getGlobalProperties().get("net"));
    }

    /** Nymph uploads the log on its own thread: waits up to 5 s for the log service to hold count messages. */
    private List<JsonObject> logMessages(int count) throws InterruptedException {
        List<JsonObject> messages = server.logs().messages();
        // Returns whatever the server holds at the deadline, even if it is short, so a timeout
        // shows up as a failing index in the caller.
        for (long end = System.currentTimeMillis() + 5000; messages.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            messages = server.logs().messages();
        }
        return messages;
    }

    /** The SDK registers super properties on its own worker thread: waits up to 5 s. */
    private static boolean superPropertyArrives(String key) throws InterruptedException {
        // The sleep sits in the update part of the loop, so the first check runs at once.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (SensorsDataAPI.sharedInstance().getSuperProperties().has(key)) {
                return true;
            }
        }
        return false;
    }
}
