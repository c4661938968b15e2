/*
 * Runs a one-tap login against the stub account service and checks what the login observer does
 * with the result. It stores the user as parent and the user's first child as current student,
 * then routes to /app/home once. An interceptor set up in setUp catches the home route and records
 * its path.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.stubserver.AccountService;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.app.VKFMApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.storage.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import router.RouterHelper2;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;

@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

    private StubServer server;
    private Application app;
    private final List<String> routed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Returns the uri unchanged, so the interceptor only records the path. routed belongs to
        // the test instance, and JUnit creates a new instance for each test.
        RouterHelper2.getInstance().registerInterceptor("/app/home", uri -> {
            routed.add(uri.getPath());
            return uri;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoginKeepsTheParentAndFirstChildAndGoesHome() {
        // the init that the consent runs; it starts LoginBridge's login observer
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.STAGE);

        String token = server.accounts().issueOneTapToken("13000000000");
        // await blocks until the login call finishes. Only success is checked here; the stored ids
        // are checked below.
        assertTrue(await(AccountRepository.Companion.get(app).loginWithToken(token)).isSuccess());
        // Runs whatever the login left on the main looper, so the checks below see the observer's
        // updates.
        ShadowLooper.idleMainLooper();

        AccountService.User user = server.accounts().user("13000000000");
        assertEquals(user.id, UserPrefs.getParentId(app));
        assertEquals(user.children.get(0).id, UserPrefs.getCurrentStudentId(app));
        // Exactly one route is expected, and it must be to /app/home.
        assertEquals(List.of("/app/home"), routed);
    }
}
