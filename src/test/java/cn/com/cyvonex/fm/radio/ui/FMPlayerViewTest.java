/*
 * Tests FMPlayerView and its FMPlayer under Robolectric, with every audio source reporting a
 * ten-minute length. playList builds the view inside a Host activity, adds three items with ids 1
 * to 3 and starts the first through initAudioList. The tests then press the player's buttons
 * through click, advance the main looper's clock with idleFor so tracks play out, and read the
 * player's state and current bean. They cover play and pause, stepping and wrapping, seeking and
 * time labels, the loop modes and their saved preference, the playlist dialog, and a progress
 * report sent to StubServer on pause.
 */
package cn.com.cyvonex.fm.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.fm.radio.bean.FMAudioItem;
import cn.com.cyvonex.fm.radio.bean.FMTypeBean;
import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.player.FMPlayer;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.stubserver.RadioService;
import com.cyvonex.stubserver.StubServer;
import com.google.gson.Gson;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import account2.AccountManager2;
import apm.ApmEngine;
import apmreport.ApmUploader;
import manager.CacheRegistry;
import tracking.ApmHelper;

// The manifest's VKFMApp is not in the build yet: a plain Application hosts this test.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FMPlayerViewTest {

    /**
     * An AppCompatActivity needs an AppCompat theme, so it is set before super.onCreate.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /** Every audio of these tests lasts 10 min and is prepared at once. */
    static final int LENGTH_MS = 600_000;

    ActivityController<Host> host;
    FMPlayerView view;
    FMPlayer player;
    final List<FMAudioItem> items = new ArrayList<>();

    @Before
    public void setUp() {
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        // Every source reports LENGTH_MS as its duration and 0 as its preparation delay, which is
        // why tracks prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
    }

    @After
    public void tearDown() {
        // cacheMap is static and outlives a test, so it is cleared before the next one.
        CacheRegistry.cacheMap.clear();
    }

    /** The player view in an activity, playing a list of three with the first selected. */
    void playList() {
        // Built while the activity is created, as the home screen inflates it.
        host = Robolectric.buildActivity(Host.class).create();
        view = new FMPlayerView(host.get());
        host.get().setContentView(view);
        // The view is attached between create and start, so it goes through start, resume and
        // visible together with the activity.
        host.start().resume().visible();
        player = view.findViewById(cn.com.cyvonex.fm.radio.R.id.fm_player);
        for (int i = 1; i <= 3; i++) {
            FMAudioItem item = new FMAudioItem();
            item.id = i;
            item.cname = "标题" + i;
            item.ename = "Title " + i;
            item.audio = "http://media.example/fm/" + i + ".mp3";
            items.add(item);
        }
        FMTypeBean tab = new FMTypeBean();
        tab.id = 5;
        // The first item is passed as the selected one, and the tests find it playing once the
        // looper has idled.
        view.initAudioList(tab, items, items.get(0), false);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        player.findViewById(id).performClick();
        // Idling after each click lets posted state changes land before the test reads them.
        idle();
    }

    FMAudioItem playing() {
        return (FMAudioItem) player.getCurrentBean();
    }

    @Test
    public void playsPausesAndStepsThroughTheList() {
        playList();
        assertEquals(FMPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // isPlaying on each item follows the player. It is set while that item plays and cleared
        // on pause or when another item takes over.
        assertTrue(items.get(0).isPlaying);

        click(R.id.expand_start);
        assertEquals(FMPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertFalse(items.get(0).isPlaying);
        click(R.id.expand_start);
        assertEquals(FMPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        click(R.id.next);
        assertEquals(items.get(1), playing());
        assertEquals(FMPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertFalse(items.get(0).isPlaying);
        assertTrue(items.get(1).isPlaying);
        // From the second item, the first press goes back to the first.
        click(R.id.pre);
        click(R.id.pre);
        // Previous from the first wraps to the last.
        assertEquals(items.get(2), playing());
    }

    @Test
    public void theTitleViewShowsTheTitleAndTheSubtitleViewTheSubtitle() {
        playList();
        assertEquals("标题1", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        assertEquals("Title 1", ((TextView) player.findViewById(R.id.player_subtile)).getText().toString());
    }

    @Test
    public void aTapOnTheBarSeeksAndTheBarAndTimesFollowThePlaying() {
        playList();
        SeekBar bar = player.findViewById(R.id.progress);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        // A down and an up at the same spot, half the bar's width, make a tap at 5:00 of 10:00.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
        // From the middle (5 min), one minute on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_100));
        // After 60 s more the position is 6:00 of 10:00, which reads as progress 60 on a scale of
        // 100. The extra 100 ms lets the last tick run.
        assertEquals(60, bar.getProgress());
        assertEquals("06:00", ((TextView) player.findViewById(R.id.current)).getText().toString());
        assertEquals("10:00", ((TextView) player.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void listLoopGoesOnFromTheLastToTheFirstAndSingleLoopRepeatsTheTrack() {
        playList();
        // Pre from the first item goes to the last, so the list's end is reached after one track.
        click(R.id.pre);
        assertEquals(items.get(2), playing());
        // LENGTH_MS plus 100 ms plays the track out, and the default mode then starts the first
        // item again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH_MS + 100));
        assertEquals(items.get(0), playing());
        assertEquals(FMPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // One press of repeat_type moves from list loop to single loop, so the same track
        // restarts.
        click(R.id.repeat_type);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH_MS + 100));
        assertEquals(items.get(0), playing());
        assertEquals(FMPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void thePlayOrderIsKeptInThePreferences() {
        // Saved before playList so the view starts in PLAY_REPEAT_ONCE, under which the first
        // track plays again after it ends.
        SharePreUtil.saveIntData(RuntimeEnvironment.getApplication(), FMPlayerView.KEY_PLAY_ORDER, FMPlayer.PLAY_REPEAT_ONCE);
        playList();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH_MS + 100));
        assertEquals(items.get(0), playing());

        click(R.id.repeat_type);
        // One press from PLAY_REPEAT_ONCE stores PLAY_ORDERED, and the next track end moves on to
        // the second item.
        assertEquals(FMPlayer.PLAY_ORDERED, SharePreUtil.getIntData(RuntimeEnvironment.getApplication(), FMPlayerView.KEY_PLAY_ORDER, -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH_MS + 100));
        assertEquals(items.get(1), playing());
    }

    @Test
    public void theListButtonOpensThePlaylistWhereARowPlaysItsAudio() {
        // The rows' thumbnails are Fresco views, which the app's start initializes.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        playList();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.fm_player_list);
        // The list button shows PlayerListDialogFragment under the tag "playerList" in the host's
        // fragment manager.
        PlayerListDialogFragment list = (PlayerListDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("playerList");
        RecyclerView rows = list.requireView().findViewById(cn.com.cyvonex.fm.radio.R.id.recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());

        // Tapping the third row plays that row's item.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(items.get(2), playing());
        assertEquals(FMPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void aPauseReportsHowFarTheChildListenedToTheServer() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The debug host switch points the main host at plain http, which the stub server serves.
            ApmUploader.serverUrl = "http://apm.example/huatuo/v1/app/collect";
            ApmHelper.init(RuntimeEnvironment.getApplication(), "1");
            ApmEngine.getInstance().pageTracker.storageLimit = 0;
            ApplicationHelper.setDebug(true);
            SharePreUtil.saveStringData(RuntimeEnvironment.getApplication(), "evn", "http://parent-ipad.example/");
            Gson gson = new Gson();
            // The saved account selects kid 11, which is the studentId the report must carry.
            AccountManager2.getInstance().saveUserAndKids(gson.fromJson("{\"token\":\"tk\",\"cookies\":[{\"url\":\"a\",\"cookie\":\"sid=1\"}]}", LoginInfo.class),
                    gson.fromJson("{\"userInfo\":{\"id\":7},\"babies\":[{\"babyData\":{\"id\":11},"
                            + "\"cookie\":{\"url\":\"k\",\"cookie\":\"uid=11\"},\"cookies\":[]}],\"kidBindings\":[]}", MineInfo.class), 11);
            playList();
            // Three seconds of play come before the pause, so the reported time is at least 3000
            // ms and below the track's length.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            click(R.id.expand_start);

            long deadline = System.currentTimeMillis() + 5000;
            // The report may reach the server only after work off the main looper. This loop
            // therefore waits up to 5 s of wall time, idling the main looper every 20 ms.
            while (server.radio().progressReports().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                idle();
            }
            RadioService.ProgressReport report = server.radio().progressReports().get(0);
            // fmId 1 is the first item's id, the item that was playing when paused.
            assertEquals(1, report.fmId);
            assertEquals(11, report.studentId);
            assertTrue(report.time >= 3000 && report.time < LENGTH_MS);
        } finally {
            server.stop();
            // The debug flag is static app state, so it is turned off again for later tests.
            ApplicationHelper.setDebug(false);
        }
    }
}
