/*
 * Checks that a token login against the StubServer, followed by LoginHelper.onLoginResult, leaves
 * UserManager holding that session. Its token must equal AccountManager's, the StubServer must map
 * that token back to the same user, and the user and student ids must come from that user and its
 * first child. setUp starts the StubServer before startAccounts runs, and tearDown stops the
 * server after each test. The listener's results are compared as a set, so a second report of the
 * same login with the same code still passes.
 */
package lb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.app.account.supervisor.controller.login.LoginHelper;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.stubserver.AccountService;
import com.cyvonex.stubserver.StubServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.login.LoginStatus;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;
import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.startAccounts;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        startAccounts(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void afterALoginTheUserIsTheSessionsAndTheLoginResultReachesTheListeners() {
        List<Integer> results = new ArrayList<>();
        // The listener is added before the login so it catches the result reported during
        // onLoginResult; only the result code is kept and the description is dropped.
        UserManager.getInstance(app).addLoginResultListener((result, description) -> results.add(result));

        String token = server.accounts().issueOneTapToken("13000000000");
        // await blocks until the token login finishes, and it must succeed before LoginHelper is
        // told the session is logged in below.
        assertTrue(await(AccountRepository.Companion.get(app).loginWithToken(token)).isSuccess());
        // As LoginBridge does once the session is LOGIN.
        LoginStatus status = new LoginStatus();
        status.setLoggedIn(true);
        status.setLoginSource(LoginSource.login);
        LoginHelper.getInstance().onLoginResult(app, status);

        AccountService.User user = server.accounts().user("13000000000");
        UserManager userManager = UserManager.getInstance(app);
        assertEquals(AccountManager.INSTANCE.getToken(), userManager.getToken());
        // Going through the StubServer's own token lookup means UserManager's token must be one
        // the server issued for this user, not just any non-null value.
        assertEquals(user, server.accounts().userForToken(userManager.getToken()));
        assertEquals(user.id, userManager.getUserId());
        // The student id is the id of the user's first child; children.get(0) throws if the
        // StubServer user has no children.
        assertEquals(user.children.get(0).id, userManager.getStudentId());
        // LoginBridge, once started by another test in this JVM, reports the same login again
        assertEquals(Set.of(11), new HashSet<>(results));
    }
}
