/*
 * Exercises AccountController against the stub account server: reading the auth info after a
 * login, signing up with a wrong and then a right verify code, logging out, and the pre-logout
 * that a 401 answer starts. Each test gets a fresh server and cleared network headers, and the
 * UserManager and AccountController singletons are reset before the account proxy's onCreate so no
 * test sees an earlier test's application.
 */
package com.cyvonex.app.account.supervisor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.supervisor.AccountSupervisorApplicationProxy;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.stubserver.AccountService;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.study.utils.ApplicationHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.ConfigPrefs;
import app.storage.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import lb.UserManager;
import signup.SignUpInfo;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;
import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.startAccounts;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountControllerTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        // startAccounts and await are shared with AccountLoginTest.
        startAccounts(app);
        IdentityManager.init(app, IdentityManager.Mode.RELEASE);
        // The plain-http form of the parent host, as the mock-server setting rewrites it.
        APIConfig.sParentAppHost = "http://parent-app.example/";
        // Every header change in this class is followed by NetClientFactory.reset, so clients
        // built later use the current headers.
        NetHelper.getInstance().removeCommonHeader("Authorization");
        NetClientFactory.reset();
        // Singletons of an earlier test hold that test's application.
        Field userManager = UserManager.class.getDeclaredField("instance");
        userManager.setAccessible(true);
        userManager.set(null, null);
        // Cleared before the proxy's onCreate so that getInstance builds a controller for this
        // test's app.
        AccountController.instance = null;
        new AccountSupervisorApplicationProxy().onCreate(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchAuthInfoStoresTheTokenAndTheCookiesOfTheSignedInParent() {
        // A one-tap token issued by the stub lets the login run without an SMS step.
        String oneTap = server.accounts().issueOneTapToken("13000000000");
        assertTrue(await(AccountRepository.Companion.get(app).loginWithToken(oneTap)).isSuccess());
        String token = UserManager.getInstance(app).getToken();
        // As the network module does after a login.
        NetHelper.getInstance().addCommonHeader("Authorization", token);
        NetClientFactory.reset();

        AccountController.getInstance(app).fetchCurrentAuthInfo();

        // The account token in ConfigPrefs stays empty until fetchCurrentAuthInfo's answer has
        // been stored.
        waitUntil(() -> !ConfigPrefs.getAccountToken(app).isEmpty());
        assertEquals(token, ConfigPrefs.getAccountToken(app));
        // The parent cookie is stored as JSON with a cookieList array whose entries each carry a
        // cookieString.
        JsonArray cookies = JsonParser.parseString(UserPrefs.getParentCookie(app)).getAsJsonObject().getAsJsonArray("cookieList");
        AccountService.User user = server.accounts().user("13000000000");
        // Two cookies in fixed order: first the token, then babyId set to the id of the user's
        // first child, both with Path=/.
        assertEquals(2, cookies.size());
        assertEquals("token=" + token + "; Path=/", cookies.get(0).getAsJsonObject().get("cookieString").getAsString());
        assertEquals("babyId=" + user.children.get(0).id + "; Path=/", cookies.get(1).getAsJsonObject().get("cookieString").getAsString());
    }

    @Test
    public void signUpReportsElevenOnSuccessAndTheServerCodeOnABusinessError() {
        List<Integer> results = new ArrayList<>();
        // The lambda keeps only the result code, one entry per sign-up attempt, and drops the
        // description.
        UserManager.getInstance(app).addSignUpResultListener((result, description) -> results.add(result));
        SignUpInfo info = new SignUpInfo();
        info.setMobile("13900000001");
        info.setVerifyCode("000000");
        info.setPassword("secret1");
        info.setCountryCode("86");

        // No code was sent to this phone yet.
        AccountController.getInstance(app).signUp(info);
        waitUntil(() -> results.size() == 1);
        // The stub's wrong-code error reaches the listener as the server's own code.
        assertEquals(AccountService.WRONG_VERIFY_CODE, (int) results.get(0));

        // Requesting an SMS code makes the stub hold one for this phone, which verifyCode reads
        // back for the second attempt.
        assertTrue(await(AccountRepository.Companion.get(app).getVerifyCodeWithSms("13900000001", "86")).isSuccess());
        info.setVerifyCode(server.accounts().verifyCode("13900000001"));
        AccountController.getInstance(app).signUp(info);
        waitUntil(() -> results.size() == 2);
        // 11 is the success result; the logout test passes the same number to notifyLoginResult.
        assertEquals(11, (int) results.get(1));
        AccountService.User user = server.accounts().user("13900000001");
        assertEquals("secret1", user.password);
        // The new account keeps the password as given, and the token stored in ConfigPrefs belongs
        // to that same user.
        assertEquals(user, server.accounts().userForToken(ConfigPrefs.getAccountToken(app)));
    }

    @Test
    public void performLogoutRunsOncePerLoginAndClearsTheUserData() {
        List<String> steps = new ArrayList<>();
        UserManager.getInstance(app).addAccountStateChangeListener(new Steps(steps));
        ConfigPrefs.setAccountToken(app, "token");
        UserPrefs.setParentCookie(app, "{\"cookieList\":[]}");

        // The second logout(true) must add no steps: one login allows one logout.
        AccountController.getInstance(app).logout(true);
        AccountController.getInstance(app).logout(true);
        assertEquals(List.of("before", "after"), steps);
        assertEquals("", ConfigPrefs.getAccountToken(app));
        assertEquals("", UserPrefs.getParentCookie(app));

        // Reporting result 11 counts as a new login, so the next logout, even with false, runs
        // both callbacks again.
        UserManager.getInstance(app).notifyLoginResult(11, "");
        AccountController.getInstance(app).logout(false);
        assertEquals(List.of("before", "after", "before", "after"), steps);
    }

    @Test
    public void aRequestAnswered401RunsTheAccountsPreLogout() {
        List<String> steps = new ArrayList<>();
        UserManager.getInstance(app).addAccountStateChangeListener(new Steps(steps));
        // A token the server no longer knows.
        NetHelper.getInstance().addCommonHeader("Authorization", "expired");

        // The request goes out with the expired token, the stub answers 401, and the listener must
        // see onPreLogout before the two logout callbacks.
        AccountController.getInstance(app).fetchCurrentAuthInfo();

        waitUntil(() -> !steps.isEmpty());
        assertEquals(List.of("pre", "before", "after"), steps);
    }

    /**
     * Records each logout callback as a short word in order, so a test compares the whole sequence
     * with one equals; the registered flag is ignored.
     */
    private static final class Steps implements AccountStateChangeListener {
        private final List<String> steps;

        Steps(List<String> steps) {
            this.steps = steps;
        }

        @Override
        public void onPreLogout() {
            steps.add("pre");
        }

        @Override
        public void onLogoutBefore(boolean registered) {
            steps.add("before");
        }

        @Override
        public void onLogoutAfter(boolean registered) {
            steps.add("after");
        }
    }

    /** Runs the main looper until the condition holds; answers arrive there. */
    private static void waitUntil(BooleanSupplier condition) {
        // Idles before each 5 ms sleep, so work already posted runs at once and work posted later
        // by other threads is picked up next round.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop so a timeout fails with timed out instead of passing
        // silently.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
