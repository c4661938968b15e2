/*
 * Starts the manifest's own Application and launcher under Robolectric and follows the splash's
 * consent flow. The dialog appears only after the splash wait. Disagreeing finishes the splash
 * without storing consent or routing. Agreeing stores consent, runs the init once and routes to
 * /login/login, and a link in the consent text opens AgreeWebViewActivity. Before each test an
 * interceptor on /login/login records every routed path and returns the same Uri, so routing is
 * observed without being changed.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyvonex.app.lib.evmonitor.Core.NetReceiver;
import com.cyvonex.app.lib.hybrid.GuideStore;
import com.cyvonex.vkradio.R;
import com.cyvonex.vkradio.app.VKFMApp;
import com.cyvonex.vkradio.ui.SplashActivity;
import com.cyvonex.vkradio.webview.AgreeWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import config.PrivacyUrls;
import router.RouterHelper2;

/**
 * The start as the manifest sets it up: its Application, then its launcher, the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Long enough for the splash's own wait to end, so whatever it does next has run by the time
     * Screen.after returns.
     */
    private static final long SPLASH_WAIT = 1500;

    private Application app;
    private Class<? extends Activity> launcher;
    private final List<String> routed = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        launcher = Class.forName(Screen.launcher(app)).asSubclass(Activity.class);
        Screen.providers();
        // Returning the Uri unchanged lets navigation go on as usual; routed is an instance field,
        // so each test starts with it empty.
        RouterHelper2.getInstance().registerInterceptor("/login/login", uri -> {
            routed.add(uri.getPath());
            return uri;
        });
    }

    /**
     * setup drives the launcher through create, start and resume to a visible activity, which the
     * test then inspects.
     */
    private Activity launch() {
        return Robolectric.buildActivity(launcher).setup().get();
    }

    @Test
    public void theManifestsAppStartsInTheSplashWhichAsksForConsent() throws Exception {
        assertTrue(app instanceof VKFMApp);
        assertEquals(SplashActivity.class, launcher);
        Activity splash = launch();
        // Straight after setup no dialog shows yet: the consent request waits for the splash
        // delay.
        assertNull(Screen.dialog());

        Screen.after(SPLASH_WAIT);

        Dialog dialog = Screen.dialog();
        assertNotNull(dialog);
        assertTrue(Screen.texts(dialog).contains("用户协议与隐私政策"));
        // The splash stays open while the dialog waits for an answer.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void disagreeingEndsTheStart() throws Exception {
        Activity splash = launch();
        Screen.after(SPLASH_WAIT);

        Screen.dialog().findViewById(R.id.dialog_privacy_disagree).performClick();
        // after(0) does not sleep; it only runs what the click posted to the main looper.
        Screen.after(0);

        assertTrue(splash.isFinishing());
        assertFalse(GuideStore.isUserProtocolAgreed(app));
        // Nothing was routed to /login/login, so refusing does not lead on to login.
        assertTrue(routed.isEmpty());
    }

    /**
     * The network watch that the app's init starts (StatisticsLibApplicationProxy): one sign that
     * the init after consent has run.
     */
    private int networkWatches() {
        int count = 0;
        // Only NetReceivers registered for CONNECTIVITY_ACTION are counted, so other receivers the
        // init may register do not change the count.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    && wrapper.getBroadcastReceiver() instanceof NetReceiver) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void consentIsAskedOnceRunsTheInitAndLeadsToLogin() throws Exception {
        launch();
        Screen.after(SPLASH_WAIT);
        // 0 before agreeing shows the init waits for consent; the 1 after agreeing shows it then
        // ran exactly once.
        assertEquals(0, networkWatches());

        Dialog consent = Screen.dialog();
        consent.findViewById(R.id.dialog_privacy_agree).performClick();
        Screen.after(0);

        assertTrue(GuideStore.isUserProtocolAgreed(app));
        assertEquals(1, networkWatches());
        assertEquals("[/login/login]", routed.toString());

        // a later start reads the stored consent: no dialog, straight on
        launch();
        Screen.after(SPLASH_WAIT);
        // assertSame shows no new dialog was created on the second launch, since getLatestDialog
        // would otherwise return the newer one.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertEquals("[/login/login, /login/login]", routed.toString());
    }

    @Test
    public void aLinkInTheConsentOpensTheAgreementPage() throws Exception {
        Activity splash = launch();
        Screen.after(SPLASH_WAIT);
        TextView text = Screen.dialog().findViewById(R.id.dialog_privacy_text);
        Spanned spanned = (Spanned) text.getText();
        // The span is looked up at the first character of the link text, so getSpans returns the
        // ClickableSpan covering that link.
        int at = spanned.toString().indexOf("《隐私政策》");

        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
        Screen.after(0);

        // getNextStartedActivity returns the intent the click started without actually launching
        // AgreeWebViewActivity.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgreeWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PrivacyUrls.privacyPolicyUrl, started.getStringExtra("url"));
        // The title is matched only at its end, so any text in front of the policy name is
        // accepted.
        assertTrue(started.getStringExtra("webTitle").endsWith("隐私政策"));
    }
}
