/*
 * Checks that releasing an offline package unpacks it under the app's files directory, records its
 * version with HyBooster, and makes a web view load the local copy of a page instead of its remote
 * address.
 */
package cn.com.cyvonex.libs.hybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.vkradio.app.VKFMApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseService;

@RunWith(RobolectricTestRunner.class)
public class ReleaseServiceTest {

    @Test
    public void releasedPackageServesPageFromLocalFile() {
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        Application app = RuntimeEnvironment.getApplication();

        ReleaseService.start(app, new ReleaseEntry("sample", "1.0", "hybooster/sample.zip"));
        // Robolectric only records started services, so the queued intent is taken back and
        // handled on the test thread, and every assertion below sees the finished unpacking.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ReleaseService.class, intent).create().get().onHandleIntent(intent);

        // The path joins the package name, a fixed offline folder and the version: sample and 1.0
        // give hybooster/sample/hybooster_offline/1.0/index.html.
        File page = new File(app.getFilesDir(), "hybooster/sample/hybooster_offline/1.0/index.html");
        assertTrue(page.exists());
        assertEquals("1.0", HyBooster.getInstance().getVersion("sample"));

        HyperWebView webView = new HyperWebView(app);
        webView.load("https://h5.example/sample/index.html");
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(webView).getLastLoadedUrl());
    }
}
