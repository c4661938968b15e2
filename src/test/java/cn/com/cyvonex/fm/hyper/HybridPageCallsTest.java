/*
 * Exercises the WebView bridge that the app's start wires up, talking to a HyperWebView in a bare
 * Activity as a page would. setUp starts StubServer, runs the app's init, switches the account
 * service to STAGE, loads a lesson URL and registers on the default EventBus. call posts a JSON
 * message and returns the last script the WebView evaluated. received unwraps that script into the
 * JSON the page's function was given. The tests cover answers and error codes, routing to screens,
 * bus events, a login round trip, and a native call into the page.
 */
package cn.com.cyvonex.fm.hyper;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.cyvonex.app.account.supervisor.controller.login.LoginHelper;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.gallery.GalleryActivity;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.app.VKFMApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.account.login.LoginStatus;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import lb.UserManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.fm.hyper.data.NetWorkNotifyCode;
import cn.com.cyvonex.fm.video.ui.ExpandMoreActivity;
import cn.com.cyvonex.fm.vkloginui.OneLoginActivity;
import event.LoadingStopEvent;

/**
 * A page's calls through the bridge after the app's start has registered the modules: what the
 * page would post to window.HyperBridge, and what the WebView evaluates back into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPageCallsTest {

    private StubServer server;
    private Activity activity;
    private HyperWebView webView;
    /**
     * Bus events are collected in delivery order by the two subscribers below; the loading test
     * reads them by index.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        // The account service's stage hosts are the ones the stub server answers.
        AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.STAGE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new HyperWebView(activity);
        // A page of a host the app's guard lets call the modules.
        webView.load("https://m.learnhub.example/lesson");
        // Registered last. tearDown unregisters it so that this instance is not left subscribed on
        // the shared default bus after the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onLoadingStop(LoadingStopEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onNetStatus(NetWorkNotifyCode event) {
        events.add(event);
    }

    /** Posts the page's call and returns what the WebView evaluated last. */
    private String call(String module, String method, String params, String responseId) throws Exception {
        JSONObject message = new JSONObject().put("module", module).put("method", method)
                .put("params", new JSONObject(params)).put("responseId", responseId);
        // postMessage is the entry a page's message comes through. The main looper is then idled
        // so the queued dispatch and its answer run before the script is read.
        webView.postMessage(message.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // If a call evaluated nothing, this returns whatever script ran before it.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** The JSON the page's function receives in script javascript:fn('json'). */
    private static JSONObject received(String script, String function) throws Exception {
        // For function "onAccount", the expected prefix is "javascript:onAccount('".
        String prefix = "javascript:" + function + "('";
        assertTrue(script, script.startsWith(prefix));
        // Drops the prefix and the closing "')" (two characters), leaving the escaped string
        // literal.
        String literal = script.substring(prefix.length(), script.length() - 2);
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            // Each backslash is dropped and the character after it is kept as is, so \" becomes a
            // plain quote; i is advanced past the escaped character.
            json.append(c == '\\' ? literal.charAt(++i) : c);
        }
        return new JSONObject(json.toString());
    }

    @Test
    public void accountDataIsAnsweredUnderTheCallsResponseIdOrThroughThePagesOwnFunction() throws Exception {
        JSONObject answer = received(call("account", "getAccountData", "{}", "r1"), "VKAppBridge.receiveFromNative");
        assertEquals("r1", answer.getString("responseId"));
        assertEquals(200, answer.getJSONObject("responseData").getInt("code"));
        assertEquals("0", answer.getJSONObject("responseData").getJSONObject("data").getString("studentId"));

        // A callbackName in params makes the answer go to that function instead of the default
        // one, still carrying the call's responseId.
        JSONObject named = received(call("account", "getAccountData", "{\"callbackName\":\"onAccount\"}", "r2"), "onAccount");
        assertEquals("r2", named.getString("responseId"));
    }

    @Test
    public void anUnknownModuleOrMethodIsAnswered404() throws Exception {
        // A module and a method that the bridge does not know are both answered with code 404
        // through the default function.
        assertEquals(404, received(call("nosuch", "x", "{}", "r3"), "VKAppBridge.receiveFromNative")
                .getJSONObject("responseData").getInt("code"));
        assertEquals(404, received(call("account", "nosuch", "{}", "r4"), "VKAppBridge.receiveFromNative")
                .getJSONObject("responseData").getInt("code"));
    }

    @Test
    public void aNonNumericTextForAnIntParamIsAnswered500() throws Exception {
        // voice.setVolume given "loud" for its int volume: the page is answered 500, the app goes on.
        assertEquals(500, received(call("voice", "setVolume", "{\"voice\":\"loud\"}", "r12"), "VKAppBridge.receiveFromNative")
                .getJSONObject("responseData").getInt("code"));
    }

    @Test
    public void ipadRouterOpensTheRouteAndAnswersATaskLine() throws Exception {
        call("ipadcommon", "ipadRouter", "{\"route\":\"/login/login\"}", "r5");
        // The route "/login/login" starts OneLoginActivity, seen as the next intent this activity
        // started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(OneLoginActivity.class.getName(), started.getComponent().getClassName());

        // A route given as a URI opens its screen with the query as extras.
        call("ipadcommon", "ipadRouter", "{\"route\":\"vkstudy://extension/moreextendedvideo?itemName=Songs&typeCode=1&ageId=2\"}", "r10");
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpandMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Songs", more.getStringExtra("itemName"));
        assertEquals("1", more.getStringExtra("typeCode"));
        // The query values come across as strings, except ageId, which is read back as the long
        // 2L.
        assertEquals(2L, more.getLongExtra("ageId", -1));

        // The task line has no route here: nothing opens, and the page gets its answer.
        JSONObject answer = received(call("ipadcommon", "ipadRouter", "{\"route\":\"vkstudy://common/taskline\"}", "r11"),
                "VKAppBridge.receiveFromNative");
        // The page still gets an answer whose data has code 1, even though no screen opened.
        assertEquals(1, answer.getJSONObject("responseData").getJSONObject("data").getInt("code"));
    }

    @Test
    public void galleryShowOpensTheGalleryAtItsPage() throws Exception {
        // gallery.show navigates without a context, from the Application of ARouter's first init:
        // under Robolectric a former test's, whose started activities this test does not see.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // _ARouter's static mContext is private, so reflection opens it and sets it to this test's
        // Application. This lets shadowOf(activity) below see the gallery being started.
        context.setAccessible(true);
        context.set(null, activity.getApplication());
        call("gallery", "show", "{\"data\":[{\"imageUrl\":\"https://img.example/1.png\"},{\"imageUrl\":\"https://img.example/2.png\"}],\"currentPage\":{\"index\":1}}", "r10");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into a real GalleryActivity to check what it shows. Two
        // imageUrl entries give two pages, and currentPage.index 1 selects item 1.
        ViewPager2 pager = Robolectric.buildActivity(GalleryActivity.class, started).setup().get().findViewById(R.id.gallery_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void loadingStopAndNetStatusReachTheScreensEventBus() throws Exception {
        call("loading", "stop", "{}", "r6");
        call("netStatus", "check", "{}", "r7");
        // The default @Subscribe thread mode delivers on the posting thread during the call, so
        // the two events are held in call order.
        assertTrue(events.get(0) instanceof LoadingStopEvent);
        assertTrue(events.get(1) instanceof NetWorkNotifyCode);
    }

    @Test
    public void userLoginAnswersThePageOnceTheLoginScreenReportsAndLogoutEndsTheSession() throws Exception {
        // The page asks for a login. The test then plays the login screen's part: the stub server
        // issues a one-tap token, the repository logs in with it, and LoginHelper is told of the
        // result.
        call("user", "login", "{\"loginType\":\"sms\",\"phone\":\"13000000000\"}", "r8");
        String token = server.accounts().issueOneTapToken("13000000000");
        assertTrue(await(AccountRepository.Companion.get(activity).loginWithToken(token)).isSuccess());
        LoginStatus status = new LoginStatus();
        status.setLoggedIn(true);
        status.setLoginSource(LoginSource.login);
        // Reporting a logged-in status with LoginSource.login is what answers the page's r8 call;
        // the source comes back as the channel "login".
        LoginHelper.getInstance().onLoginResult(activity.getApplication(), status);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject data = received(shadowOf(webView).getLastEvaluatedJavascript(), "VKAppBridge.receiveFromNative")
                .getJSONObject("responseData").getJSONObject("data");
        assertEquals("success", data.getString("state"));
        assertEquals("login", data.getString("channel"));
        // The login shows through UserManager as a non-empty token.
        assertFalse(UserManager.getInstance(activity).getToken().isEmpty());

        call("user", "logout", "{}", "r9");
        // user.logout empties that token again.
        assertTrue(TextUtils.isEmpty(UserManager.getInstance(activity).getToken()));
    }

    @Test
    public void invokeJsMethodCallsThePageAndItsAnswerReachesTheNativeCallback() throws Exception {
        final List<JSONObject> answers = new ArrayList<>();
        // Native code calls the page: the WebView evaluates a message for the page's
        // receiveFromNative, carrying the module, the params and a callbackId.
        webView.invokeJsMethod("system", "netStatus", new JSONObject().put("status", 2), new NativeCallback() {
            @Override
            public void onInvoking(JSONObject result) {
                answers.add(result);
            }
        });
        JSONObject sent = received(shadowOf(webView).getLastEvaluatedJavascript(), "VKAppBridge.receiveFromNative");
        assertEquals("system", sent.getString("module"));
        assertEquals(2, sent.getJSONObject("params").getInt("status"));

        // The page answers by posting a message with the same callbackId; its data object is what
        // reaches onInvoking.
        webView.postMessage(new JSONObject().put("callbackId", sent.getString("callbackId"))
                .put("data", new JSONObject().put("ok", true)).toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.get(0).getBoolean("ok"));
    }
}
