/*
 * Opens StudyPlanDialog on a bare Activity after signing a parent in, serves it a plan through the
 * StubServer and checks the texts and lists it renders. signIn and waitUntil are public static and
 * are reused by other tests, such as LastStudyTest, so changing them changes those tests too. The
 * dialog loads the plan asynchronously, so each test waits for one field to fill before reading
 * the rest. The exam RecyclerView is measured and laid out by hand before its rows are counted.
 */
package com.cyvonex.app.uicomponents.studyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.await;
import static cn.com.cyvonex.engine.suits.vklogincore.AccountLoginTest.startAccounts;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import lb.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudyPlanDialogTest {

    /**
     * One plan as the server sends it; the assertions trace its numbers: leftDay 3 gives "剩余3天",
     * classFrequency 2.0 gives "2节/周", attendanceRate 95.0 gives "95%", completionRate 87.5 gives
     * "87.5%", and vocabularyAdd 8 with its showName gives "核心词 +8".
     */
    static final String PLAN = "{\"boardBaseInfo\":{\"showName\":\"本周学习计划\",\"endTime\":\"2026-12-20\",\"leftDay\":3},"
            + "\"vocabulary\":{\"showName\":\"核心词\",\"current\":120,\"target\":200,\"lastWeekAdd\":15},"
            + "\"lexile\":{\"showName\":\"蓝思值\",\"current\":500,\"target\":900,\"lastWeekAdd\":30},"
            + "\"student\":{\"avatar\":\"http://parent-app.example/avatar.png\"},"
            + "\"recentClassList\":[{\"courseName\":\"Phonics 3\",\"classTimeShow\":\"12月12日\",\"vocabularyAdd\":8,\"lexileAdd\":20}],"
            + "\"performance\":{\"classFrequency\":2.0,\"attendanceRate\":95.0,\"attendanceRateHighlight\":true,\"completionRate\":87.5},"
            + "\"assessment\":{\"uaList\":[{\"classTime\":\"2026-12-01\",\"ranking\":87.9,\"score\":92}],"
            + "\"levelExamList\":[{\"examTime\":\"2026-12-10\",\"ranking\":60,\"score\":80,\"examStatus\":1}]}}";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        signIn(server, app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stand-in's seeded parent (13000000000) signed in, with the parent app's client on the stub's plain-http host. */
    public static void signIn(StubServer server, Application app) {
        // Starts the account module, identity and host, then resets the client so no client from
        // an earlier test is reused.
        startAccounts(app);
        IdentityManager.init(app, IdentityManager.Mode.RELEASE);
        APIConfig.sParentAppHost = "http://parent-app.example/";
        NetClientFactory.reset();
        // await blocks until the login finishes, so a failed sign-in stops the test here and not
        // later in the dialog.
        assertTrue(await(AccountRepository.Companion.get(app).loginWithToken(server.accounts().issueOneTapToken("13000000000"))).isSuccess());
    }

    @Test
    public void studyPlanDataShown() {
        // The plan is stored under the signed-in user's id, so the dialog's request gets it only
        // for that user.
        server.study().setPlan(UserManager.getInstance(app).getUserId(), PLAN);
        Activity activity = Robolectric.setupActivity(Activity.class);

        StudyPlanDialog dialog = new StudyPlanDialog(activity, 0);
        dialog.show();
        TextView attendance = dialog.findViewById(R.id.dialog_plan_study_manifestation_text_class);
        // The attendance text is filled only once the plan has arrived; the other fields are read
        // after it shows "95%".
        waitUntil(() -> "95%".equals(attendance.getText().toString()));

        assertEquals("本周学习计划", text(dialog.findViewById(R.id.dialog_plan_title_text_title)));
        assertEquals("剩余3天", text(dialog.findViewById(R.id.dialog_plan_title_text_day)));
        assertEquals("2节/周", text(dialog.findViewById(R.id.dialog_plan_study_manifestation_text_frequency)));
        assertEquals("87.5%", text(dialog.findViewById(R.id.dialog_plan_study_manifestation_text_practice)));
        ViewFlipper classes = dialog.findViewById(R.id.dialog_plan_progress_viewflipper);
        assertEquals(1, classes.getChildCount());
        assertEquals("Phonics 3", text(classes.getChildAt(0).findViewById(R.id.dialog_plan_class_text_name)));
        assertEquals("核心词 +8", text(classes.getChildAt(0).findViewById(R.id.dialog_plan_class_text_words_study)));
        // The counters count up to the plan's values in one second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("120", text(dialog.findViewById(R.id.dialog_plan_progress_text_words_num)));
        // The lexile current of 500 is shown with an L suffix, while the word count of 120 has
        // none.
        assertEquals("500L", text(dialog.findViewById(R.id.dialog_plan_progress_text_lexile_num)));
        // The exams, newest first: the level exam of 12-10, then the unit assessment of 12-01.
        RecyclerView exams = dialog.findViewById(R.id.dialog_plan_exam_recyview);
        // Measured 480 wide with unspecified height, then laid out, the list creates a child for
        // every item, so getChildCount equals the item count.
        exams.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        exams.layout(0, 0, 480, exams.getMeasuredHeight());
        assertEquals(2, exams.getChildCount());
        assertEquals("阶段性诊断考试", text(exams.getChildAt(0).findViewById(R.id.plan_recy_item_text_title)));
        assertEquals("80分", text(exams.getChildAt(0).findViewById(R.id.plan_recy_item_text_score)));
        // The unit assessment's ranking of 87.9 is shown as 87%, with the fraction dropped.
        assertEquals("超过87%的SAMPLE同级别学员", text(exams.getChildAt(1).findViewById(R.id.plan_recy_item_score_text_num)));
    }

    @Test
    public void aZeroWordTargetAndNoUnitAssessmentsStillShowTheLevelExam() {
        // A plan with a core-word target of 0 and no uaList: the dialog shows it, with its level exam.
        server.study().setPlan(UserManager.getInstance(app).getUserId(), PLAN
                .replace("\"target\":200", "\"target\":0")
                .replace("\"uaList\":[{\"classTime\":\"2026-12-01\",\"ranking\":87.9,\"score\":92}],", ""));
        StudyPlanDialog dialog = new StudyPlanDialog(Robolectric.setupActivity(Activity.class), 0);
        dialog.show();
        TextView title = dialog.findViewById(R.id.dialog_plan_title_text_title);
        // Attendance waits would also pass here, but the title is enough to show that the plan has
        // loaded.
        waitUntil(() -> "本周学习计划".equals(title.getText().toString()));

        RecyclerView exams = dialog.findViewById(R.id.dialog_plan_exam_recyview);
        exams.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        exams.layout(0, 0, 480, exams.getMeasuredHeight());
        // With no uaList only the level exam remains, even with a word target of 0.
        assertEquals(1, exams.getChildCount());
        assertEquals("80分", text(exams.getChildAt(0).findViewById(R.id.plan_recy_item_text_score)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static void waitUntil(BooleanSupplier done) {
        // Polls for up to 10 seconds, idling the main looper every 5 ms; a timeout throws
        // AssertionError.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
