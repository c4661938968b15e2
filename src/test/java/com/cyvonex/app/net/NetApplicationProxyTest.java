/*
 * Checks, under Robolectric against a local StubServer, that the network module turns account
 * state and remote config into HTTP behaviour. setUp runs the app's startup init, points the
 * parent-app host at the stub, and drops any Authorization header and cached client, so each test
 * starts logged out. The first test logs in with a one-tap token and probes an auth-info path
 * through the app's own client. The second test flips a remote switch and counts the host lookups
 * that the stub's DNS sees.
 */
package com.cyvonex.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.db.preferences.NetPreferences;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.app.VKFMApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import api.AccountApi;
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import dradetia.DradeTiaHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;

@RunWith(RobolectricTestRunner.class)
public class NetApplicationProxyTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the init that the consent runs: the account module, its login observer and the modules
        // (NetApplicationProxy among them)
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.STAGE);
        APIConfig.sParentAppHost = "http://parent-app.example/";
        // The header and client of an earlier test.
        NetHelper.getInstance().removeCommonHeader("Authorization");
        // reset drops the client built earlier, so the next getClient call in authInfoStatus
        // builds a fresh one.
        NetClientFactory.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoginPutsTheTokenOnTheParentAppsRequestsAndALogoutTakesItOff() throws Exception {
        // With no login the auth-info path answers 401, which also shows that setUp's header
        // removal took effect.
        assertEquals(401, authInfoStatus());

        String oneTap = server.accounts().issueOneTapToken("13000000000");
        // await blocks on the asynchronous login result; only a successful login gives the later
        // 200 its meaning.
        assertTrue(await(AccountRepository.Companion.get(app).loginWithToken(oneTap)).isSuccess());
        // Runs any main-thread work the login posted before the next probe is made.
        ShadowLooper.idleMainLooper();
        assertEquals(200, authInfoStatus());

        AccountController.getInstance(app).logout(true);
        // The looper is not idled between logout and this probe, so the token is already gone when
        // logout returns.
        assertEquals(401, authInfoStatus());
    }

    @Test
    public void theRemoteHttpDnsSwitchIsStoredAndTheNextStartResolvesTheHostsByHttpDns() throws Exception {
        // The switch starts off, so a later true can only come from the remote update.
        assertFalse(NetPreferences.getHttpDnsEnable(app));

        // The switch the remote config serves, on its next update.
        server.remoteConfig().putCustom("httpdns_enable", "1");
        DradeTiaHolder.getInstance().forceCheckUpdate2();
        // forceCheckUpdate2 works in the background, so this polls the stored preference up to 100
        // times at 50 ms, about 5 seconds; a timeout then shows up as the assertion below failing.
        for (int i = 0; i < 100 && !NetPreferences.getHttpDnsEnable(app); i++) {
            Thread.sleep(50);
        }
        assertTrue(NetPreferences.getHttpDnsEnable(app));

        // A fresh proxy's onCreate stands for the next start, reading the switch that has just
        // been stored.
        new NetApplicationProxy().onCreate(app);
        for (int i = 0; i < 100 && server.dns().askedHosts().size() < 7; i++) {
            Thread.sleep(50);
        }
        assertTrue(server.dns().askedHosts().contains("parent-app.example"));
        // The count pins how many hosts are resolved at start; adding or removing a host needs
        // this number and the loop's bound of 7 changed together.
        assertEquals(7, server.dns().askedHosts().size());

        // Setting the switch back to 0 shows that the preference follows the remote value both
        // ways, and leaves it off for later tests.
        server.remoteConfig().putCustom("httpdns_enable", "0");
        DradeTiaHolder.getInstance().forceCheckUpdate2();
        for (int i = 0; i < 100 && NetPreferences.getHttpDnsEnable(app); i++) {
            Thread.sleep(50);
        }
        assertFalse(NetPreferences.getHttpDnsEnable(app));
    }

    /** The status the parent app's auth-info path answers a request of NetClientFactory's client. */
    private static int authInfoStatus() throws Exception {
        // Goes through the call factory behind NetClientFactory's client, so the probe carries the
        // same headers as the app's own requests.
        OkHttpClient client = (OkHttpClient) NetClientFactory.getClient().callFactory();
        Request request = new Request.Builder().url(APIConfig.sParentAppHost + AccountApi.PATH_AUTH_INFO).build();
        // try-with-resources closes the response; only its status code is read.
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        }
    }
}
