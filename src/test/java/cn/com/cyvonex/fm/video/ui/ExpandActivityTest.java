/*
 * Tests ExpandActivity, the list of extension videos, against the stub media service with a stored
 * account whose current kid is 11. setUp prepares the app context, APM reporting, the router with
 * its vkparentfast scheme, the debug host and the saved user before any screen is built. It also
 * stubs every media file as one minute long. waitFor drives the main looper while the screen loads
 * in the background, and tearDown undoes the debug switch and empties CacheRegistry so no state
 * leaks between tests.
 */
package cn.com.cyvonex.fm.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.cyvonex.fm.video.bean.ExpandBean;

import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.stubserver.HyMediaService;
import com.cyvonex.stubserver.StubServer;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import account.AccountHelper;
import account2.AccountManager2;
import apmreport.ApmUploader;
import manager.CacheRegistry;
import com.cyvonex.study.database.bean.MineInfo;
import router.RouterHelper2;
import tracking.ApmHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandActivityTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        ApmUploader.serverUrl = "http://apm.example/huatuo/v1/app/collect";
        ApmHelper.init(app, "1");
        RouterHelper2.init(app, "vkparentfast");
        // The debug host switch points the main host at plain http, which the stub server serves.
        ApplicationHelper.setDebug(true);
        SharePreUtil.saveStringData(app, "evn", "http://parent-ipad.example/");
        Gson gson = new Gson();
        // Saves login token tk, user 7 and one child 11 with a uid=11 cookie, and makes 11 the
        // current kid; the seen-video records checked below are keyed by that id as "11".
        AccountManager2.getInstance().saveUserAndKids(gson.fromJson("{\"token\":\"tk\",\"cookies\":[]}", LoginInfo.class),
                gson.fromJson("{\"userInfo\":{\"id\":7},\"babies\":[{\"babyData\":{\"id\":11},"
                        + "\"cookie\":{\"url\":\"k\",\"cookie\":\"uid=11\"},\"cookies\":[]}],\"kidBindings\":[]}", MineInfo.class), 11);
        // Robolectric's media player needs info for each data source; this gives any source a 60
        // 000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        ApplicationHelper.setDebug(false);
        // CacheRegistry.cacheMap is static, so without this its entries from one test would still
        // be there in the next.
        CacheRegistry.cacheMap.clear();
    }

    /**
     * Polls for up to five seconds, idling the main looper 20 ms at a time. On timeout it returns
     * without failing and leaves the verdict to the caller's assertions.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theListComesFromTheServerWithTheNextCycleLockedUntilTheFirstIsSeen() throws Exception {
        server.hyMedia().addVideo(new HyMediaService.Video(1, 2, 1, "Unit 1", "http://media.example/v/1.mp4"));
        server.hyMedia().addVideo(new HyMediaService.Video(2, 2, 2, "Unit 2", "http://media.example/v/2.mp4"));
        // Only two items are expected for ageId 2, so this third video, titled for another age,
        // must stay out of the list.
        server.hyMedia().addVideo(new HyMediaService.Video(3, 4, 1, "Other age", "http://media.example/v/3.mp4"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpandActivity.class)
                .putExtra("typeCode", "1").putExtra("sn", "s1").putExtra("ageId", 2L);
        ExpandActivity screen = Robolectric.buildActivity(ExpandActivity.class, intent).setup().get();
        // Waiting for a seen record too ensures the first video's report reached the server before
        // the checks below.
        waitFor(() -> screen.expandList.size() == 2 && !server.hyMedia().seenVideos("11").isEmpty());

        // The first video plays at once and is recorded as seen; the second cycle's stays locked.
        ExpandBean first = screen.expandList.get(0);
        ExpandBean second = screen.expandList.get(1);
        assertEquals(1, first.id);
        assertFalse(first.lockedFlag);
        assertTrue(second.lockedFlag);
        assertEquals(1, screen.currentVideoId);
        // Exactly one video, id 1, is recorded as seen for kid 11.
        assertEquals(Collections.singleton(1L), server.hyMedia().seenVideos("11"));

        // A tap on the locked one only tells the child to finish the cycle.
        screen.onExpandItemClick(null, 1);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.cyvonex.study.utils.module_study_utils.R.id.common_toast_msg);
        assertEquals("完成每个学习周期可以获得新拓展内容哦~", toast.getText().toString());
        // Tapping the locked item at index 1 leaves the playing video at id 1.
        assertEquals(1, screen.currentVideoId);

        // Once the first cycle is seen, the list comes back with the second unlocked.
        screen.reloadData();
        // The reload is awaited until the second item's flag turns false, now that the server
        // holds video 1 as seen.
        waitFor(() -> screen.expandList.size() == 2 && !screen.expandList.get(1).lockedFlag);
        assertFalse(screen.expandList.get(1).lockedFlag);
    }

    @Test
    public void aSaveWithoutAProfileKeepsTheStoredAccount() {
        // A kid-switching save whose profile is missing fails and leaves kid 11 stored and current.
        AccountManager2 accounts = AccountManager2.getInstance();

        // Passing null for MineInfo makes the save return false; the next assertion shows kid 11
        // stays current.
        assertFalse(accounts.saveUserAndKids(accounts.getLoginInfo(), null, 11));

        assertEquals(Long.valueOf(11), AccountHelper.INSTANCE.getCurrentKidId());
    }

    @Test
    public void aRouteWithATypeCodeLoadsItsList() throws Exception {
        server.hyMedia().addVideo(new HyMediaService.Video(1, 2, 1, "Unit 1", "http://media.example/v/1.mp4"));
        Application app = RuntimeEnvironment.getApplication();
        // The deep link's query carries typeCode, sn and ageId. Navigation only records a started
        // intent, which is then handed to a real activity build.
        RouterHelper2.getInstance().build("vkparentfast://extension/playextendedvideo?typeCode=1&sn=s1&ageId=2").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ExpandActivity screen = Robolectric.buildActivity(ExpandActivity.class, intent).setup().get();
        waitFor(() -> !screen.expandList.isEmpty());

        // videoType must come from the route's typeCode "1", and the list from the one stub video
        // added above.
        assertEquals("1", screen.videoType);
        assertEquals(1, screen.expandList.get(0).id);
    }
}
