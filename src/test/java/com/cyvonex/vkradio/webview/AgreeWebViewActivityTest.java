/*
 * Navigates the /app/agreeWebView route with a URL and a name. It then checks that
 * AgreeWebViewActivity loads that URL in its WebView, shows the name as the nav bar title, and
 * finishes when the back control is tapped.
 */
package com.cyvonex.vkradio.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.vkradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import config.PrivacyUrls;
import router.RouterHelper2;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreeWebViewActivityTest {

    @Test
    public void theRouteOpensThePageItNamesUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        // what VKFMApp.onCreate sets up before any screen
        ApplicationHelper.setmAppContext(app);
        // The router is initialised with the app before getInstance().build is used.
        RouterHelper2.init(app, "vkparentfast");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // webUrl and name are the two extras the page is expected to show.
        RouterHelper2.getInstance().build("/app/agreeWebView")
                .withString("webUrl", PrivacyUrls.childPrivacyUrl)
                .withString("name", "儿童隐私保护政策")
                .navigation(from);
        // navigation only starts an Intent from the host activity; the page is then built from
        // that Intent, so its extras arrive exactly as the router set them.
        Intent started = shadowOf(from).getNextStartedActivity();
        AgreeWebViewActivity page = Robolectric.buildActivity(AgreeWebViewActivity.class, started).setup().get();

        WebView webView = page.findViewById(R.id.agree_webview);
        // The WebView's shadow records the URL the page loaded, without any network access.
        assertEquals(PrivacyUrls.childPrivacyUrl, shadowOf(webView).getLastLoadedUrl());
        BaseNavBar navBar = page.findViewById(R.id.agree_navbar);
        assertEquals("儿童隐私保护政策", ((TextView) navBar.findViewById(com.cyvonex.app.framework.R.id.mTitleText)).getText().toString());

        navBar.findViewById(com.cyvonex.app.framework.R.id.ll_back).performClick();
        assertTrue(page.isFinishing());
    }
}
