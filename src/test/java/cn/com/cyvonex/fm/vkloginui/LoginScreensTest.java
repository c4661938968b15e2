/*
 * Walks the login screens end to end against the stub account server: code login, the tourist
 * icon, password login with a reset, region picking, sign-up with a child age, WeChat binding, and
 * one-tap login with and without a SIM. setUp starts the server and accounts, sets up the router
 * and identity manager, logs out, and restores an unticked privacy box with a single agreement.
 * tearDown resets the LoginUiConfig values some tests change. Screens are built with Robolectric
 * and driven through type, click and waitUntil, which keep the main looper running while requests
 * complete in the background.
 */
package cn.com.cyvonex.fm.vkloginui;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.startAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.account.AccountState;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.com.cyvonex.engine.suits.vklogincore.AccountController;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.fm.vkloginui.view.OtherLoginBottomView;
import cn.com.cyvonex.fm.vkloginui.wx.WXEntryActivity;
import com.cyvonex.vkradio.webview.AgreeWebViewActivity;
import config.AppConfig;
import span.PrivacySpan;
import router.RouterHelper2;

// A plain Application hosts this test. The WeChat SDK's classes carry no stack map frames, which a
// JVM's verifier requires: Robolectric instruments them (robolectric.properties), which writes the
// frames.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginScreensTest {

    /**
     * This phone number is the account most tests use; tearDown also writes it back as the
     * configured phone number.
     */
    private static final String TOURIST = "13000000000";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        startAccounts(app);
        RouterHelper2.init(app, "vkparentfast");
        IdentityManager.init(app, IdentityManager.Mode.RELEASE);
        // Logging out first makes each test start without a session, whatever an earlier test left
        // behind.
        AccountController.INSTANCE.logout();
        // As LoginBridge.initAccountLogin sets the agreements; the box starts unticked.
        LoginUiConfig.INSTANCE.setPrivacyName1("用户协议");
        LoginUiConfig.INSTANCE.setPrivacyUrl1("https://agreement.example/user");
        LoginUiConfig.INSTANCE.setPrivacyName2("");
        LoginUiConfig.INSTANCE.setPrivacyName3("");
        // privacyChecked and regionCode are static, so they are reset here rather than carried
        // over from a previous test.
        AppConfig.privacyChecked = false;
        AppConfig.regionCode = null;
    }

    @After
    public void tearDown() {
        // The one-tap tests change tourist mode, the login hint and the phone number; they are
        // reset here for the tests that follow.
        LoginUiConfig.INSTANCE.setPrivacyName1("");
        LoginUiConfig.INSTANCE.setTouristEnabled(false);
        LoginUiConfig.INSTANCE.setLoginHint("");
        LoginUiConfig.INSTANCE.setPhoneNumber(TOURIST);
        server.stop();
    }

    @Test
    public void codeLoginWaitsForThePrivacyBoxRefusesAWrongCodeAndTakesTheRightOne() {
        Activity screen = Robolectric.setupActivity(LoginWithVerifyCodeActivity.class);
        type(screen, R.id.new_edit_user_phone, TOURIST);
        click(screen, R.id.txv_getcode);
        // The code is read from the stub server only after the success toast, so it has been
        // issued by then.
        waitUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.accounts().verifyCode(TOURIST);

        type(screen, R.id.user_verification_code, code);
        click(screen, R.id.txv_login);
        // With the box unticked, the login is refused with a toast naming the agreement, and no
        // session starts.
        assertEquals("请同意《用户协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.INSTANCE.isLogin());
        // The agreement's link opens its page in the app's agreement web view.
        TextView agreement = screen.findViewById(R.id.agreement_text);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), PrivacySpan.class)[0].onClick(agreement);
        // The span click above must start an intent that resolves to the agreement web view and
        // carries the url set in setUp.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgreeWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        assertEquals("https://agreement.example/user", page.getStringExtra("url"));

        click(screen, R.id.chatBox_agreement);
        // Picks a code that can never equal the right one: 111111 when the issued code is 000000,
        // otherwise 000000.
        type(screen, R.id.user_verification_code, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.txv_login);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open for another try.
        assertFalse(screen.isFinishing());

        type(screen, R.id.user_verification_code, code);
        click(screen, R.id.txv_login);
        // Only a successful login finishes the screen; the state and user id are checked after
        // that.
        waitUntil(screen::isFinishing);
        assertEquals(AccountState.LOGIN, AccountManager.INSTANCE.getLoginState().getValue());
        assertEquals("59477418", AccountManager.INSTANCE.getUserId());
    }

    @Test
    public void theTouristIconLogsInWithTheTouristAccount() {
        Activity screen = Robolectric.setupActivity(LoginWithVerifyCodeActivity.class);
        // The tourist icon is the last child of the icon row; clicking it logs in without typing a
        // number.
        Views.lastChild(screen.findViewById(R.id.ll_icon)).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("59477418", AccountManager.INSTANCE.getUserId());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordThenAResetOneWorks() {
        // passwordLogin returns false when a toast appears before the screen finishes, here the
        // wrong-password message.
        assertFalse(passwordLogin("wrong-one"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        Intent forget = new Intent(app, ForgetPassWordActivity.class).putExtra("phoneNumber", TOURIST);
        Activity reset = Robolectric.buildActivity(ForgetPassWordActivity.class, forget).setup().get();
        click(reset, R.id.txv_getcode);
        // The reset code appears on the stub server once the request lands, so the wait polls for
        // it instead of for a toast.
        waitUntil(() -> server.accounts().resetCode(TOURIST) != null);
        type(reset, R.id.user_verification_code, server.accounts().resetCode(TOURIST));
        type(reset, R.id.user_password, "new-secret");
        click(reset, R.id.chatBox_agreement);
        click(reset, R.id.txv_login);
        waitUntil(reset::isFinishing);
        // The password stored on the stub server shows the reset reached it.
        assertEquals("new-secret", server.accounts().user(TOURIST).password);

        // After logging out, a different password is refused and the new one is accepted.
        AccountController.INSTANCE.logout();
        assertFalse(passwordLogin("PASSWORD_PLACEHOLDER"));
        assertTrue(passwordLogin("new-secret"));
    }

    @Test
    public void aPickedRegionComesBackWithItsCode() {
        Intent intent = new Intent(app, RegionSelectActivity.class).putExtra("regionCode", "86");
        Activity picker = Robolectric.buildActivity(RegionSelectActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_region);
        // The region list loads asynchronously, and its rows exist only after a layout pass.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        Views.layout(list);

        // Row 1 is expected to carry code 852; picking it finishes with RESULT_OK and also stores
        // the code in AppConfig.regionCode.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("852", shadowOf(picker).getResultIntent().getStringExtra("regionCode"));
        assertEquals("852", AppConfig.regionCode);
    }

    @Test
    public void aNewNumberSignsUpWithThePickedChildAge() {
        String phone = "13900002222";
        Activity verify = Robolectric.setupActivity(LoginWithVerifyCodeActivity.class);
        type(verify, R.id.new_edit_user_phone, phone);
        click(verify, R.id.txv_getcode);
        // A code must have been issued for the new number before the age screen can sign up with
        // it.
        waitUntil(() -> server.accounts().verifyCode(phone) != null);

        Intent intent = new Intent(app, ChildAgeSelectActivity.class)
                .putExtra("mPhoneNumber", phone)
                .putExtra("verifyCode", server.accounts().verifyCode(phone));
        Activity ages = Robolectric.buildActivity(ChildAgeSelectActivity.class, intent).setup().get();
        RecyclerView grid = ages.findViewById(R.id.recycleview);
        Views.layout(grid);
        // 3..15 years, then "under 3" and "over 15": position 3 is 6 years.
        assertEquals(15, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(ages, R.id.txv_selected_age_login);

        waitUntil(ages::isFinishing);
        // The server-side child records the picked age, and the signed-in user id matches the new
        // account.
        assertEquals("6", server.accounts().user(phone).children.get(0).age);
        assertEquals(server.accounts().user(phone).id, AccountManager.INSTANCE.getUserId());
    }

    @Test
    public void weChatsAnswerThroughWXEntryActivityBindsANewIdentityToAPhone() {
        Activity wechatScreen = Robolectric.setupActivity(WXLoginUIActivity.class);
        // The stub server issues a code for a third-party open id, and the answer intent below
        // carries it the way WeChat's would.
        String code = server.accounts().issueThirdPartyCode("wx-open-id-1");

        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(code)).setup().get();
        assertTrue(entry.isFinishing());

        // Not bound to a phone yet: the bind screen opens with the code (WeChat's own screen may
        // open before it, where the SDK finds WeChat installed).
        Intent[] bind = new Intent[1];
        // The one-element array lets the lambda keep the last started intent, and the loop skips
        // any other activity started first.
        waitUntil(() -> (bind[0] = shadowOf(wechatScreen).getNextStartedActivity()) != null
                && MobileBindActivity.class.getName().equals(bind[0].getComponent().getClassName()));
        assertEquals(code, bind[0].getStringExtra("thirdPartyCode"));

        Activity binding = Robolectric.buildActivity(MobileBindActivity.class, bind[0]).setup().get();
        type(binding, R.id.new_edit_user_phone, TOURIST);
        click(binding, R.id.txv_getcode);
        waitUntil(() -> server.accounts().verifyCode(TOURIST) != null);
        type(binding, R.id.user_verification_code, server.accounts().verifyCode(TOURIST));
        click(binding, R.id.chatBox_agreement);
        click(binding, R.id.txv_bind);

        waitUntil(binding::isFinishing);
        assertEquals("59477418", AccountManager.INSTANCE.getUserId());
        // Binding finishes both the bind screen and the WeChat login screen that led to it.
        assertTrue(wechatScreen.isFinishing());
    }

    @Test
    public void oneTapFallsBackToCodeLoginWithoutASimAndSignsUpTheSimsNewNumber() {
        LoginUiConfig.INSTANCE.setTouristEnabled(true);
        LoginUiConfig.INSTANCE.setLoginHint("sdk-key");
        // With no SIM ready, the one-tap screen finishes at once and opens code login instead.
        Activity noSim = Robolectric.setupActivity(OneLoginActivity.class);
        assertTrue(noSim.isFinishing());
        assertEquals(LoginWithVerifyCodeActivity.class.getName(),
                shadowOf(noSim).getNextStartedActivity().getComponent().getClassName());

        String phone = "13900003333";
        // A ready SIM with a line number, plus both phone permissions, lets one-tap read the
        // number and sign it up.
        ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setLine1Number(phone);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        Activity oneTap = Robolectric.setupActivity(OneLoginActivity.class);

        waitUntil(oneTap::isFinishing);
        // No age was picked, so the new account's child carries AppConfig.defaultAge.
        assertEquals(AppConfig.defaultAge, server.accounts().user(phone).children.get(0).age);
        assertEquals(server.accounts().user(phone).id, AccountManager.INSTANCE.getUserId());
    }

    @Test
    public void oneTapsTouristButtonShowsTheFailureOfATouristPhoneTheServerDoesNotHold() {
        // The tourist login answers 110111 (not registered): its message is shown, with no token sign-up.
        LoginUiConfig.INSTANCE.setTouristEnabled(true);
        // The stub server does not hold this number, so the tourist login fails.
        LoginUiConfig.INSTANCE.setPhoneNumber("13900004444");
        OneLoginActivity screen = Robolectric.setupActivity(OneLoginActivity.class);
        // The icon row configureAuthUi puts on the auth page.
        OtherLoginBottomView bottom = new OtherLoginBottomView(screen);
        bottom.setIcon(screen);
        Views.lastChild(bottom.findViewById(R.id.ll_icon)).performClick();

        // The failure shows as a toast, and no session starts.
        waitUntil(() -> "账号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.INSTANCE.isLogin());
    }

    /** The intent WeChat sends back to <applicationId>.wxapi.WXEntryActivity after authorizing. */
    private Intent weChatAnswer(String code) {
        // Serializes an auth response carrying the code into a bundle, then sends it through
        // MMessageActV2 addressed to this app's package.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records the activity MMessageActV2.send starts instead of launching it; the
        // class name check confirms it targets the wxapi entry activity.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", sent.getComponent().getClassName());
        return sent;
    }

    private boolean passwordLogin(String password) {
        Intent intent = new Intent(app, LoginWithPasswordActivity.class).putExtra("phoneNumber", TOURIST);
        Activity screen = Robolectric.buildActivity(LoginWithPasswordActivity.class, intent).setup().get();
        type(screen, R.id.user_password, password);
        click(screen, R.id.chatBox_agreement);
        // Counting toasts before the click tells a new toast apart from one left by an earlier
        // step, so a refused login ends the wait.
        int toasts = ShadowToast.shownToastCount();
        click(screen, R.id.txv_login);
        // Either outcome ends the wait: the screen finishing means success, and a new toast means
        // refusal.
        waitUntil(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return screen.isFinishing();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike ExpandActivityTest's waitFor, this throws after ten seconds, so a condition that
     * never holds fails the test at once.
     */
    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs the main looper's queued work, then sleeps 5 ms so background
            // requests can finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays views out as a window would, so that lists create their rows. */
    private static class Views {
        static void layout(View view) {
            // Measures exactly 1080 by 1920 pixels and lays out at the origin, so a RecyclerView
            // binds the rows that fit.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }

        static View lastChild(android.view.ViewGroup group) {
            // Assumes at least one child; on an empty group the index is -1.
            return group.getChildAt(group.getChildCount() - 1);
        }
    }
}
