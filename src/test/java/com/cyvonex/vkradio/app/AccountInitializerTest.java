/*
 * Logs in by password against the stub server once AccountInitializer has set up the account core.
 * It then checks that the login is mirrored into AccountHelper, that a second init keeps the saved
 * token and login state, and that logout clears both sides.
 */
package com.cyvonex.vkradio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.appengine.vkconfig.ConfigHelper;
import com.cyvonex.stubserver.AccountService;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.account.AccountState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.AccountHelper;
import apm.ApmEngine;
import apmreport.ApmUploader;
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.AccountController;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import tracking.ApmHelper;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInitializerTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh stub server, which tearDown stops so the next test can start its
        // own.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        ApmUploader.serverUrl = "http://apm.example/huatuo/v1/app/collect";
        // APM and the app config, with app_name_en set to radio, are initialised ahead of the
        // account setup on the last line.
        ApmHelper.init(app, "1");
        ApmEngine.getInstance().pageTracker.storageLimit = 0;
        ConfigHelper.initConfigInfo(app, "{\"app_name_en\":\"radio\"}", false);
        AccountInitializer.Companion.init(app, AccountConfig.ENV.STAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoginReachesTheStudyDatabaseAndSurvivesARestartUntilLogout() {
        // await blocks until the asynchronous login result arrives, so the checks below see its
        // effects.
        assertTrue(await(AccountRepository.Companion.get(app)
                .loginWithPassword("13000000000", "PASSWORD_PLACEHOLDER", "1001", "86", false)).isSuccess());
        // The stub's account record for this phone number supplies the expected parent id and
        // child id.
        AccountService.User user = server.accounts().user("13000000000");

        assertTrue(AccountHelper.INSTANCE.isLoggedIn());
        assertEquals(AccountManager.INSTANCE.getToken(), AccountHelper.INSTANCE.getToken());
        assertEquals(user.id, AccountHelper.INSTANCE.getParentId());
        // The only child becomes the current kid.
        assertEquals(Long.valueOf(user.children.get(0).id), AccountHelper.INSTANCE.getCurrentKidId());

        // Calling init again stands for a restart in the same process: the token saved by the
        // login must survive it, and the state must stay LOGIN.
        String token = AccountManager.INSTANCE.getToken();
        AccountInitializer.Companion.init(app, AccountConfig.ENV.STAGE);
        assertEquals(token, AccountManager.INSTANCE.getToken());
        assertEquals(AccountState.LOGIN, AccountManager.INSTANCE.getLoginState().getValue());

        // Logout clears AccountManager's token, and AccountHelper then reports logged out as well.
        AccountController.INSTANCE.logout();
        assertNull(AccountManager.INSTANCE.getToken());
        assertFalse(AccountHelper.INSTANCE.isLoggedIn());
    }
}
