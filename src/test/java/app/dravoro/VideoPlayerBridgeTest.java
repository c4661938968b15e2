/*
 * Drives a hybrid screen's video calls end to end under Robolectric. page() posts a "video" module
 * message into the web view, the module posts a VideoParams event, and onVideoParams hands it to
 * VideoPlayerBridge, which drives the EmptyPlayer views inside the screen's H5MediaView. Replies
 * reach the page through evaluateJavascript, which the Screen subclass records so pageGot can
 * search them. Every step idles the main looper for 300 ms, so queued messages, player callbacks
 * and replies have run before the next assertion. setUp must start the stub server and the app
 * before it builds the screen, and tearDown undoes the shared state.
 */
package app.dravoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import cn.com.cyvonex.fm.hyper.base.BaseHyCommonWebView;
import cn.com.cyvonex.fm.hyper.data.VideoParams;
import cn.com.cyvonex.fm.hyper.view.ComWebActivityView;
import cn.com.cyvonex.h5media.fragment.H5MediaView;
import cn.com.cyvonex.h5media.player.EmptyPlayer;
import cn.com.cyvonex.media.R;

import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.app.VKFMApp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import manager.CacheRegistry;
import player.PlayerHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A page's video calls through the bridge: the video module posts each command, the screen hands
 * it to the player bridge, and the bridge drives the native players and reports back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerBridgeTest {

    /** The hybrid screen's part in this: its web view and its media view. */
    public static class Screen extends Activity implements ComWebActivityView {
        /**
         * Built in onCreate, so it is null until the activity has been set up.
         */
        BaseHyCommonWebView webView;
        H5MediaView media;
        /**
         * Holds every script the bridge evaluates on the page, in call order. pageGot searches it,
         * and nothing clears it within a test.
         */
        final List<String> pageCalls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Records each script and then passes it on, so the page still runs it while the test
            // can inspect what was sent.
            webView = new BaseHyCommonWebView(this, null) {
                @Override
                public void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
                    pageCalls.add(script);
                    super.evaluateJavascript(script, callback);
                }
            };
            // A page of a host the app's guard lets call the modules.
            webView.load("https://m.learnhub.example/lesson");
            media = new H5MediaView(this);
            // Starts hidden, so the VISIBLE check after setUrl shows that the bridge revealed it.
            media.setVisibility(View.GONE);
            android.widget.FrameLayout root = new android.widget.FrameLayout(this);
            root.addView(webView);
            root.addView(media);
            setContentView(root);
        }

        @Override
        public BaseHyCommonWebView getHyperView() {
            return webView;
        }

        @Override
        public H5MediaView getFragment_wrapper_video() {
            return media;
        }

        /**
         * The remaining screen callbacks are empty, so if the bridge calls any of them, the test
         * sees no trace of it.
         */
        @Override public void noNetDialog() { }
        @Override public void hideBottomBar() { }
        @Override public void useDismissEmpty() { }
        @Override public void setMobileDialog(Dialog dialog) { }
        @Override public void showdialog() { }
        @Override public void loadwy(boolean resume) { }
        @Override public SimpleDraweeView getView_hy_bg_foreground() { return null; }
        @Override public SimpleDraweeView getBackView() { return null; }
        @Override public void clickEvent(View view) { }
        @Override public void noNetwork() { }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void error() { }
    }

    StubServer server;
    Screen screen;
    VideoPlayerBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        start.Screen.providers();
        VKFMApp.getFMApp().init();
        // On Wi-Fi, so no metered-network prompt holds the video.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every media source reports a 60 000 ms duration, which is long enough for the 12.5 s
        // seek below to land inside the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // setup() runs the activity through create, start and resume, so webView and media exist
        // before the bridge is built.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        bridge = new VideoPlayerBridge(screen, new PlayerHost(), screen);
        // Registered after the bridge exists, because onVideoParams dispatches to it as soon as
        // the first event arrives.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters first so that no later event reaches this test's bridge. Then the media view
        // is destroyed and the static CacheRegistry map is emptied, since that map outlives the
        // test instance.
        EventBus.getDefault().unregister(this);
        screen.media.onDestroy();
        CacheRegistry.cacheMap.clear();
        server.stop();
    }

    @Subscribe
    public void onVideoParams(VideoParams params) {
        bridge.dispatchCommand(params);
    }

    void page(String method, String params) throws Exception {
        // Sets responseId to the method name. For example, page("seek", "{\"time\":12.5}") sends
        // {"module":"video","method":"seek","params":{"time":12.5},"responseId":"seek"} to the web
        // view as a string.
        JSONObject message = new JSONObject().put("module", "video").put("method", method)
                .put("params", new JSONObject(params)).put("responseId", method);
        screen.webView.postMessage(message.toString());
        // Advances the main looper's clock by 300 ms and runs everything posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    boolean pageGot(String method, String fragment) {
        for (String call : screen.pageCalls) {
            // A script matches when it contains both the quoted method name and the fragment, such
            // as "\"status\":3". Because the list is never cleared, a call from an earlier step
            // can satisfy a later check.
            if (call.contains("\"method\":\"" + method + "\"") && call.contains(fragment)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void setUrlPlaysSeekAndPauseDriveThePlayerAndPlayMediaAfterResetPlaysFromThePool() throws Exception {
        page("setUrl", "{\"url\":\"http://media.example/v/lesson.mp4\"}");
        // setUrl plays through the single player that has the id empty_player.
        EmptyPlayer video = screen.media.findViewById(R.id.empty_player);
        assertNotNull(video);
        assertEquals(View.VISIBLE, screen.media.getVisibility());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        // Status 3 is what the page receives together with the playing state.
        assertTrue(pageGot("updateVideoStatus", "\"status\":3"));

        page("seek", "{\"time\":12.5}");
        long position = video.getGSYVideoManager().getCurrentPosition();
        // 12.5 s is 12 500 ms. The upper bound of 13 000 allows for playback moving on during the
        // 300 ms idle.
        assertTrue(String.valueOf(position), position >= 12_500 && position < 13_000);
        page("pause", "{}");
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, video.getCurrentState());
        // Status 4 accompanies the paused state.
        assertTrue(pageGot("updateVideoStatus", "\"status\":4"));
        page("play", "{}");
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());

        // After reset the page plays from the media pool; the HD player is gone.
        page("reset", "{}");
        page("playMedia", "{\"url\":\"http://media.example/v/part2.mp4\",\"time\":3}");
        // playMedia players are found by using their URL as the tag. After reset, the id lookup
        // must come back empty.
        assertEquals(null, screen.media.findViewById(R.id.empty_player));
        EmptyPlayer part = screen.media.findViewWithTag("http://media.example/v/part2.mp4");
        assertNotNull(part);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, part.getCurrentState());
        assertTrue(pageGot("updateMediaStatus", "part2.mp4"));
    }
}
