/*
 * Checks that ErrorReporter's static budget caps reports: with a budget of 1, two reports take it
 * to -1, and once it is negative, further reports leave it there.
 */
package app.errorreport;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorReporterTest {

    @After
    public void restoreBudget() {
        // The budget is static and shared by every test in the JVM, so it is set back to 1000
        // after each test.
        ErrorReporter.remainingBudget = 1000;
    }

    @Test
    public void reportsStopOnceTheBudgetIsSpent() {
        ErrorReporter.remainingBudget = 1;

        ErrorReporter.report("上传失败:", "timeout");
        ErrorReporter.report("获取AccessToken失败", null);
        assertEquals(-1, ErrorReporter.remainingBudget);

        ErrorReporter.report("上传成功", null);
        assertEquals(-1, ErrorReporter.remainingBudget);
    }
}
