/*
 * Robolectric tests that start a stub server before each test, clear the RemoteConfigManager and
 * DradeTiaHolder singletons, and stop the server afterwards. One test checks that a custom value
 * put on the server reaches a listener added before init, then that an HTTP request sent through
 * HttpEngine reaches the server's uplink as an API_GATEWAY message. The other checks that
 * unregistering a config listener drops it from the holder's listener map. The setUp order
 * matters: the singletons are cleared before any test calls getInstance, so each test builds fresh
 * ones.
 */
package remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.com.cyvonex.libs.dradetia.listener.VKConfigListener;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.stubserver.RemoteConfigService;
import com.cyvonex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import dradetia.DradeTiaHolder;
import dradetia.RookieConstants;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigManagerTest {

    /**
     * A new stub server is started for each test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        // a new process: no remote config started yet (the app's start in other tests starts one)
        RemoteConfigManager.instance = null;
        // Clearing the holder too gives each test an empty listenerMap.
        DradeTiaHolder.instance = null;
    }

    @After
    public void tearDown() {
        // The queue takes no null, which a later fetch without the whitelist hands its listener.
        RemoteConfigManager.getInstance().unsubscribeKey("hybird_host_whitelist");
        // The server is stopped only after the listener is removed.
        server.stop();
    }

    @Test
    public void serverConfigReachesListenerAddedBeforeInit() throws Exception {
        // The stored value is a JSON array holding one regular expression, and the listener must
        // get it back unchanged.
        server.remoteConfig().putCustom("hybird_host_whitelist", "[\"^m\\\\.learnhub\\\\.example$\"]");
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The listener is added before init, so the manager has to keep it and call it once the
        // fetched config arrives.
        RemoteConfigManager.getInstance().addCustomListener("hybird_host_whitelist", received::add);

        RemoteConfigManager.getInstance().init(RuntimeEnvironment.getApplication());

        // poll gives null after five seconds, so a missing delivery fails the assertion instead of
        // hanging the test.
        assertEquals("[\"^m\\\\.learnhub\\\\.example$\"]", received.poll(5, TimeUnit.SECONDS));

        // The long link carries the HTTP engine's uplink to the gateway.
        DradeTiaHolder.getInstance().bindService(RookieConstants.ENVIRONMENT);
        cn.com.cyvonex.libs.dradetia.core.http.CoreHttpRequest request = new cn.com.cyvonex.libs.dradetia.core.http.CoreHttpRequest();
        request.url = "http://parent-app.example/a";
        request.method = "GET";
        cn.com.cyvonex.libs.dradetia.core.http.HttpEngine.getInstance().sendRequest(request);
        RemoteConfigService.Message message = null;
        // This polls up to 50 times with 100 ms sleeps, about five seconds in all; if nothing
        // arrives, message stays null and the test fails below.
        for (int i = 0; i < 50 && message == null; i++) {
            Thread.sleep(100);
            if (!server.remoteConfig().uplink().isEmpty()) {
                message = server.remoteConfig().uplink().get(0);
            }
        }
        assertEquals("API_GATEWAY", message.businessId);
        assertTrue(message.data.contains("parent-app.example/a"));
    }

    @Test
    public void anUnregisteredConfigListenerIsLetGo() {
        RemoteConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        VKConfigListener screenListener = (name, config) -> { };

        DradeTiaHolder.getInstance().registerListener2(new String[]{"screen_config"}, screenListener, true);
        DradeTiaHolder.getInstance().unregisterListener2(new String[]{"screen_config"}, screenListener);

        // The holder's map is keyed by listener, so an absent key shows it was let go.
        assertFalse(DradeTiaHolder.getInstance().listenerMap.containsKey(screenListener));
    }
}
