/*
 * Starts the app with a stub remote config that serves a one-host whitelist, then checks that the
 * clipboard module answers a page on that host with code 200 and refuses a page on another
 * learnhub host with 403. clipboardText drives a fresh web view through a set and a get call and
 * returns the last script the view evaluated.
 */
package com.cyvonex.app.lib.hybrid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.app.VKFMApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dradetia.DradeTiaHolder;
import remoteconfig.RemoteConfigManager;

/**
 * The hybrid start under the app's start: the JS-bridge host whitelist the remote config serves
 * decides which pages the modules answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridApplicationProxyTest {

    @Test
    public void onlyPagesOfTheServedHostWhitelistReachTheModules() throws Exception {
        StubServer server = StubServer.start();
        // The whitelist is a JSON array of regexes; anchored at both ends, this one admits only
        // m.learnhub.example.
        server.remoteConfig().putCustom(AppGuard.HOST_WHITELIST_KEY, "[\"^m\\\\.learnhub\\\\.example$\"]");
        // a new process: no remote config started yet
        RemoteConfigManager.instance = null;
        DradeTiaHolder.instance = null;
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        // Until the list arrives the guard lets every learnhub host through.
        for (int i = 0; i < 50 && HyperEngine.getGuard().inspect("https://www.learnhub.example/"); i++) {
            Thread.sleep(100);
        }

        // The get call's answer must hold the text the set call just stored.
        assertTrue(clipboardText("https://m.learnhub.example/lesson").contains("\"code\":200,\"message\":\"\",\"data\":{\"text\":\"hi\"}"));
        assertTrue(clipboardText("https://www.learnhub.example/lesson").contains("\"code\":403"));
        server.stop();
    }

    /** What a page at url gets back for setting and then reading the clipboard. */
    private static String clipboardText(String url) throws Exception {
        // Each call builds a new activity and web view, so the two pages share no bridge state.
        HyperWebView webView = new HyperWebView(Robolectric.buildActivity(Activity.class).setup().get());
        webView.load(url);
        webView.postMessage(new JSONObject().put("module", "clipboard").put("method", "setText")
                .put("params", new JSONObject().put("text", "hi")).toString());
        webView.postMessage(new JSONObject().put("module", "clipboard").put("method", "getText")
                .put("params", new JSONObject()).put("responseId", "r1").toString());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
