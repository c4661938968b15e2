package com.cyvonex.app.uicomponents.net;

import com.cyvonex.app.uicomponents.laststudy.StudyAddInfo;
import com.cyvonex.app.uicomponents.studyplan.StudyDataEnter;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The parent app's study API: a user's weekly study plan (StudyPlanDialog) and the pop with what
 * was added by the last week's study (LastStudy).
 */
public interface NetService {

    String PATH_STUDY_PLAN = "parent/study/plan";
    String PATH_STUDY_POP = "parent/study/pop";

    @GET(PATH_STUDY_PLAN)
    Observable<StudyDataEnter> getStudyPlan(@Query("uid") String uid);

    @GET(PATH_STUDY_POP)
    Observable<StudyAddInfo> getStudyPop(@Query("uid") String uid);
}
