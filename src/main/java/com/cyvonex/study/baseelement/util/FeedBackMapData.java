/*
 * Static lookup from a page's fully qualified activity class name to a feedback route path.
 * getInstance fills the shared map and returns nothing, and getPath only reads it, so getInstance
 * must run before the first getPath or the lookup dereferences a null map.
 */
package com.cyvonex.study.baseelement.util;

import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;

public class FeedBackMapData {
    /**
     * Shared by all callers; keys are activity class names and values are route strings.
     */
    private static HashMap<String, String> path;

    private static FeedBackMapData instance;

    public static void getInstance() {
        // The map is created on first use, then cleared and refilled with the fixed table whenever
        // its entry count is anything but 20.
        if (path == null || path.size() != 20) {
            if (path == null) {
                path = new HashMap<>();
            }
            // Clearing before refilling keeps the table at exactly these entries, with nothing
            // left over from an earlier fill.
            path.clear();
            path.put("cn.com.cyvonex.home.func.newHome.NewHomePageActivity", "learningcenter/home");
            path.put("cn.com.cyvonex.home.func.home.ui.HomePageActivity", "ironman/home");
            path.put("cn.com.cyvonex.lessonpath.activity.LessonDetailAty", "coursedetail/newcoursedetail");
            path.put("cn.com.cyvonex.lessonpath.activity.LandCardActivity", "class/adventurejournals");
            path.put("cn.com.cyvonex.lessonpath.activity.MajorExtendAty", "extension/majorextended");
            path.put("cn.com.cyvonex.home.func.exercise.ui.ExerciseActivity", "practice/enterPracticeWorldController");
            path.put("cn.com.cyvonex.home.func.openclass.ui.OpenClassActivity", "subscribe/openclass");
            path.put("cn.com.cyvonex.home.func.person.ui.PersonActivity", "spiderman/babyInfo");
            path.put("com.cyvonex.study.user_manager.ui.SettingActivity", "setting/root");
            path.put("cn.com.cyvonex.lessonpath.activity.ProjectDemoAty", "class/projectdemo");

            path.put("cn.com.cyvonex.lessonpath.activity.CourseWareAty", "class/courseware");
            path.put("cn.com.cyvonex.lessonpath.activity.TwoLanuageAty", "common/prevideoalert");
            path.put("cn.com.cyvonex.lessonpath.activity.ChangeLessonAty", "class/switchcourses");
            path.put("cn.com.cyvonex.home.func.course.ui.CourseActivity", "courseplanet/entercourseplanet");
            path.put("cn.com.cyvonex.home.func.expand.ui.ManualAudioDetailActivity", "reviewbook/root");
            path.put("cn.com.cyvonex.home.func.expand.ui.ManualAudioActivity", "reviewbook/moreroot");
            path.put("cn.com.cyvonex.media.ui.FullScreenPlayerActivity", "common/avpalerviewcontroller");
            path.put("cn.com.cyvonex.lessonpath.activity.PdfViewAty", "common/pdfviewer");
            path.put("cn.com.cyvonex.home.func.expand.ui.ExpandActivity", "extension/playextendedvideo");
            path.put("cn.com.cyvonex.home.func.expand.ui.ExpandMoreActivity", "extension/moreextendedvideo");
            path.put("cn.com.cyvonex.home.func.letter.activity.LetterActivity", "extension/playplanetbook");
        }
    }

    /**
     * Logs the requested name, then returns its route, or null for a page not in the table; the
     * name must match the full class name exactly, e.g. the PersonActivity class name above yields
     * "spiderman/babyInfo".
     */
    public static String getPath(String pageName) {
        Vklogger.e("当前页面" + pageName);
        return path.get(pageName);
    }
}
