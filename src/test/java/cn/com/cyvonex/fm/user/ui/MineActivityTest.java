/*
 * Drives MineActivity for a parent already logged in through the stub server. setUp boots the full
 * VKFMApp, records routes to the login page and logs in with a one-tap token, and each test then
 * builds the screen with Robolectric. The tests cover logout through the exit dialog, clearing the
 * image disk cache with its size label and toast, and the About entry. Login state, the routed
 * list and shared preferences carry from setUp into every test, and tearDown stops the server.
 */
package cn.com.cyvonex.fm.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.fm.user.R;

import com.cyvonex.stubserver.AccountService;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.vkradio.app.VKFMApp;
import com.cyvonex.vkradio.ui.AboutActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.AccountHelper;
import cn.com.cyvonex.media.net.http.MediaNetUtils;
import lb.UserManager;
import router.RouterHelper2;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;

/**
 * The Mine screen of a signed-in parent on the manifest's app.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    private StubServer server;
    private Application app;
    /**
     * Holds the path of every /login/login route the interceptor saw; the logout test clears it
     * before the exit click, so only routes caused by that click count.
     */
    private final List<String> routed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Returning the uri unchanged lets the route go on, so the interceptor only records it.
        RouterHelper2.getInstance().registerInterceptor("/login/login", uri -> {
            routed.add(uri.getPath());
            return uri;
        });
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.STAGE);
        String token = server.accounts().issueOneTapToken("13000000000");
        // await blocks until the token login finishes; a failure here stops the test before its
        // screen is built.
        assertTrue(await(AccountRepository.Companion.get(app).loginWithToken(token)).isSuccess());
        // Idling the main looper runs whatever the login posted there, so the stored account is in
        // place before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The signed-in account reaches the app's local store, which reports listening; exit empties it. */
    @Test
    public void exitConfirmedLogsOutAndGoesBackToLogin() throws Exception {
        AccountService.User user = server.accounts().user("13000000000");
        assertEquals(user.id, AccountHelper.INSTANCE.getParentId());
        assertEquals(Long.valueOf(user.children.get(0).id), AccountHelper.INSTANCE.getCurrentKidId());
        // The debug host switch points the radio API at plain http, which the stub server serves.
        ApplicationHelper.setDebug(true);
        SharePreUtil.saveStringData(app, "evn", "http://parent-ipad.example/");
        MediaNetUtils.pushFmProcessInfo(1, 3000);
        // Polls the stub server for up to five seconds because the progress report arrives
        // asynchronously; the assertion below fails if none came in.
        long deadline = System.currentTimeMillis() + 5000;
        while (server.radio().progressReports().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The debug switch is turned off again before any assertion, so a failing check does not
        // leave it on.
        ApplicationHelper.setDebug(false);
        assertEquals(Long.parseLong(user.children.get(0).id), server.radio().progressReports().get(0).studentId);

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        View exit = mine.findViewById(R.id.exit_button_layout);
        assertEquals(View.VISIBLE, exit.getVisibility());
        // Routes recorded during setUp are dropped, so the final contains check sees only the exit
        // flow's navigation.
        routed.clear();

        exit.performClick();
        // The confirmation dialog's positive button comes from the login UI module's resources,
        // not this module's.
        ShadowDialog.getLatestDialog().findViewById(cn.com.cyvonex.fm.vkloginui.R.id.txv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logout must clear the token in UserManager, the Authorization preference and
        // AccountHelper's state, and must route to the login page.
        assertTrue(TextUtils.isEmpty(UserManager.getInstance(app).getToken()));
        assertTrue(TextUtils.isEmpty(SharePreUtil.getStringData(app, "Authorization", "")));
        assertFalse(AccountHelper.INSTANCE.isLoggedIn());
        assertTrue(routed.contains("/login/login"));
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCacheAndSaysSo() throws Exception {
        File dir = new File(app.getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, "image.0"), "rw")) {
            // 3 * 1024 * 1024 / 2 is 1572864 bytes, exactly 1.5 MiB, which the screen is expected
            // to show as "1.50MB".
            file.setLength(3 * 1024 * 1024 / 2);
        }
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TextView size = mine.findViewById(R.id.cache_size);
        assertEquals("1.50MB", size.getText().toString());

        mine.findViewById(R.id.ll_clear_cache).performClick();
        // The cache is cleared asynchronously: the loop sleeps and advances the main looper in 10
        // ms steps, for up to ten seconds, until a toast appears.
        long deadline = System.currentTimeMillis() + 10_000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals("0.00MB", size.getText().toString());
        assertEquals(app.getString(R.string.m_user_clear_img_cache_success),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ll_about_us).performClick();
        // The click only has to start an activity; Robolectric records the intent instead of
        // launching AboutActivity.
        assertEquals(AboutActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
