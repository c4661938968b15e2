/*
 * Checks LastStudy's once-a-week rule for the last-study pop against the stub server. Each load
 * records every callback code and any pop data, and the test steers the rule by writing the last
 * shown day into the guide preferences. The user is signed in through StudyPlanDialogTest, and the
 * server is given a pop for that uid before each test.
 */
package com.cyvonex.app.uicomponents.laststudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.cyvonex.app.uicomponents.studyplan.StudyPlanDialogTest;
import com.cyvonex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import db.GuideSpPrefs;
import lb.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LastStudyTest {

    private StubServer server;
    private Application app;
    private String uid;
    /**
     * Copy-on-write lists, since the callbacks may add from another thread while waitUntil polls.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private final List<StudyAddInfo> pops = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        StudyPlanDialogTest.signIn(server, app);
        uid = UserManager.getInstance(app).getUserId();
        server.study().setPop(uid, "{\"words\":15}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePopIsAskedForAtMostOnceAWeek() {
        load();
        StudyPlanDialogTest.waitUntil(() -> codes.contains(LastStudy.CALLBACK_CODE_DATA_SUCCESS));
        assertNotNull(pops.get(0));

        // Whoever shows the pop records the day; within that week nothing is asked again.
        shownOn(new Date());
        codes.clear();
        load();
        // Asserted right after load with no wait: in the same week the SAME_WEEK code is expected
        // before load returns, and no request is made.
        assertEquals(Arrays.asList(LastStudy.CALLBACK_CODE_SAME_WEEK), codes);

        // Shown a week ago: the pop is asked for again, and only its result is reported.
        shownOn(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)));
        codes.clear();
        load();
        StudyPlanDialogTest.waitUntil(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(LastStudy.CALLBACK_CODE_DATA_SUCCESS), codes);
        // Two requests in all, from the first load and from the one a week later; the same-week
        // load sent none.
        assertEquals(Arrays.asList(uid, uid), server.study().popRequests());
    }

    private void load() {
        new LastStudy().loadLastStudy(app, (code, data) -> {
            codes.add(code);
            if (data != null) {
                pops.add(data);
            }
        });
    }

    private void shownOn(Date day) {
        // The key carries the uid, so the shown day is kept per user. The day is formatted as
        // yyyy-MM-dd in the default time zone, so only the date counts.
        app.getSharedPreferences(GuideSpPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(GuideSpPrefs.KEY_LAST_SHOW_DATE + uid, new SimpleDateFormat("yyyy-MM-dd").format(day)).commit();
    }
}
