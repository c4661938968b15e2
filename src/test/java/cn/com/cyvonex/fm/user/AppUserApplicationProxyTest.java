/*
 * Exercises AppUserApplicationProxy.onCreate under Robolectric: after it runs, HyperEngine hands
 * out a User module bound to the application, a signup login result copies AccountManager's token
 * into the Authorization preference, and a space switch in PreferencesManager shows up in
 * SpaceSettings. Every test depends on setUp's order: a fresh StubServer, then startAccounts, then
 * the proxy's onCreate. tearDown stops the server so the next test starts its own.
 */
package cn.com.cyvonex.fm.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.app.account.supervisor.controller.login.LoginHelper;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.study.utils.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.login.LoginStatus;
import cn.com.cyvonex.fm.user.hybrid.User;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import f0.SpaceSettings;
import ia.PreferencesManager;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;
import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.startAccounts;

// A plain Application hosts these tests: VKFMApp's start is not part of them.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUserApplicationProxyTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        startAccounts(app);
        // The proxy runs last, so whatever it registers sees the stub server and the account layer
        // already started.
        new AppUserApplicationProxy().onCreate(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesGetTheUserModule() throws Exception {
        // The name "user" is what the proxy must have registered, and assertSame below requires
        // the very same Application object as the module's context.
        HyperModule module = HyperEngine.createModule("user", app);
        assertTrue(module instanceof User);
        assertSame(app, module.getContext());
    }

    @Test
    public void aSignUpResultStoresTheNewToken() {
        String token = server.accounts().issueOneTapToken("13900000001");
        // A real sign-up against the stub server gives AccountManager a token; the LoginStatus
        // built below then plays the login flow's report, with source signup.
        assertTrue(await(AccountRepository.Companion.get(app).signUpWithToken(token, "5")).isSuccess());
        LoginStatus status = new LoginStatus();
        status.setLoggedIn(true);
        status.setLoginSource(LoginSource.signup);
        LoginHelper.getInstance().onLoginResult(app, status);

        assertEquals(AccountManager.INSTANCE.getToken(), SharePreUtil.getStringData(app, "Authorization", ""));
    }

    @Test
    public void aSpaceChangeMovesTheSpaceSettings() {
        // The check reads SpaceSettings, not PreferencesManager, so it passes only if the switch
        // reaches that config object.
        PreferencesManager.getInstance().switchSpace("stage");
        assertEquals("stage", SpaceSettings.getConfig().spaceName);
    }
}
