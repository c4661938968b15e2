/*
 * Runs the account module's login flows against StubServer, with the module started as the app's
 * start path would start it. setUp starts the server, calls startAccounts and then logs out, and
 * tearDown stops the server. Each test drives AccountRepository calls and waits on their LiveData
 * with await. It then checks both the server's records and what AccountManager holds afterwards.
 * await and startAccounts are public static so that other tests can reuse them, as
 * HybridPageCallsTest does with await.
 */
package cn.com.cyvonex.engine.suits.vklogincore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.cyvonex.appengine.vkconfig.ConfigHelper;
import com.google.gson.JsonObject;
import com.cyvonex.stubserver.AccountService;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.account.AccountState;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apmreport.ApmUploader;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;
import tracking.ApmHelper;
import apm.ApmEngine;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        startAccounts(app);
        // AccountController and AccountManager are INSTANCE singletons that can carry a session
        // over from an earlier test, so each test starts from a logout.
        AccountController.INSTANCE.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void codeLoginOfANewPhoneSignsUpAndLogsInThenLogoutClearsTheSession() {
        LiveData<AccountState> state = AccountManager.INSTANCE.getLoginState();
        AccountRepository repository = AccountRepository.Companion.get(app);
        String phone = "13900001111";

        assertTrue(await(repository.getVerifyCodeWithSms(phone, "86")).isSuccess());
        // The stub server records the code it issued for the phone, so the test reads it there
        // rather than from an SMS.
        String code = server.accounts().verifyCode(phone);
        assertNotNull(code);

        // As LoginWithVerifyCodeActivity does: an unknown phone answers 110111, then sign-up.
        NetResult<Boolean> login = await(repository.loginWithverifyCode(phone, code, AccountConfig.INSTANCE.getChannelId(), "86"));
        assertEquals(AccountService.NOT_REGISTERED, login.getCode());
        // The refused login leaves the login state at LOGOUT; only the sign-up below changes it.
        assertEquals(AccountState.LOGOUT, state.getValue());
        assertTrue(await(repository.signUpWithVerifyCode(phone, code, "5", "86")).isSuccess());

        assertEquals(AccountState.LOGIN, state.getValue());
        AccountService.User user = server.accounts().user(phone);
        // assertSame checks that the token AccountManager now holds maps to this very user object
        // on the server, not just to some user.
        assertSame(user, server.accounts().userForToken(AccountManager.INSTANCE.getToken()));
        assertEquals(user.id, AccountManager.INSTANCE.getUserId());
        // The current baby becomes the id of the user's first child.
        assertEquals(user.children.get(0).id, AccountManager.INSTANCE.getCurrentBabyId().getValue());

        AccountController.INSTANCE.logout();
        assertEquals(AccountState.LOGOUT, state.getValue());
        assertNull(AccountManager.INSTANCE.getToken());
    }

    @Test
    public void aWrongCodeFailsAndLeavesTheUserLoggedOut() {
        AccountRepository repository = AccountRepository.Companion.get(app);
        String phone = "13000000000";
        await(repository.getVerifyCodeWithSms(phone, "86"));
        // Picks a code that always differs from the issued one: "111111" if the issued code is
        // "000000", else "000000".
        String wrong = server.accounts().verifyCode(phone).equals("000000") ? "111111" : "000000";

        NetResult<Boolean> login = await(repository.loginWithverifyCode(phone, wrong, "1001", "86"));

        assertFalse(login.isSuccess());
        // The failure carries the server's WRONG_VERIFY_CODE code, and the manager stays logged
        // out.
        assertEquals(AccountService.WRONG_VERIFY_CODE, login.getCode());
        assertFalse(AccountManager.INSTANCE.isLogin());
    }

    @Test
    public void aPasswordLoginIsReadBackFromDiskAfterARestart() {
        NetResult<Boolean> login = await(AccountRepository.Companion.get(app)
                .loginWithPassword("13000000000", "PASSWORD_PLACEHOLDER", "1001", "86", false));
        assertTrue(login.isSuccess());
        // The token is kept to compare with what the re-init below reads back.
        String token = AccountManager.INSTANCE.getToken();

        // A new process: init builds a new cache, which has only the disk to read.
        AccountManager.INSTANCE.init(app, false);

        assertEquals(token, AccountManager.INSTANCE.getToken());
        // The user id also survives, read back from what the login saved.
        assertEquals("59477418", AccountManager.INSTANCE.getUserId());
    }

    @Test
    public void aParentWithNoChildrenLogsInWithNoCurrentBaby() {
        // A present but empty student list: the login succeeds and is saved, no baby is current.
        server.accounts().user("13000000000").children.clear();

        assertTrue(await(AccountRepository.Companion.get(app)
                .loginWithPassword("13000000000", "PASSWORD_PLACEHOLDER", "1001", "86", false)).isSuccess());

        assertEquals(AccountState.LOGIN, AccountManager.INSTANCE.getLoginState().getValue());
        assertEquals("59477418", AccountManager.INSTANCE.getUserId());
        // With no children, the current baby id is the empty string, not null.
        assertEquals("", AccountManager.INSTANCE.getCurrentBabyId().getValue());
    }

    @Test
    public void aServerErrorWithACodelessBodyStillAnswersTheLogin() {
        // An HTTP 500 whose body "{}" carries no code: the caller gets the -102 failure, not silence.
        server.route("/pub/union-account/account/login/appLogin", r -> {
            JsonObject empty = new JsonObject();
            empty.addProperty("__status", 500); // the stub's status key, taken out before sending
            return empty;
        });

        NetResult<Boolean> login = await(AccountRepository.Companion.get(app)
                .loginWithPassword("13000000000", "PASSWORD_PLACEHOLDER", "1001", "86", false));

        assertFalse(login.isSuccess());
        assertEquals(-102, login.getCode());
        // The failed login leaves no session behind.
        assertFalse(AccountManager.INSTANCE.isLogin());
    }

    /** Observes until the request answers; the answer arrives on the main looper. */
    /**
     * What the start path sets up before the account module runs, with the account service's
     * STAGE hosts, which the stub server serves.
     */
    public static void startAccounts(Application app) {
        ApmUploader.serverUrl = "http://apm.example/huatuo/v1/app/collect";
        ApmHelper.init(app, "1");
        ApmEngine.getInstance().pageTracker.storageLimit = 0;
        ConfigHelper.initConfigInfo(app, "{\"app_name_en\":\"radio\"}", false);
        // This is set before AccountManager.init, the last step, so the environment is already
        // STAGE when the manager starts.
        AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.STAGE);
        AccountManager.INSTANCE.init(app, false);
    }

    public static <T> NetResult<T> await(LiveData<NetResult<T>> live) {
        // An AtomicReference holds the answer because the observer lambda writes it and the loop
        // below reads it.
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        live.observeForever(result::set);
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s of wall time. Each pass runs everything queued on Robolectric's
        // paused main looper, where the answer is delivered. It then sleeps 5 ms so that work done
        // off the main looper, such as the stub server's handling, can progress.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Once the 10 s have passed without an answer, the loop gives up and this fails with "no
        // answer".
        assertNotNull("no answer", result.get());
        return result.get();
    }
}
