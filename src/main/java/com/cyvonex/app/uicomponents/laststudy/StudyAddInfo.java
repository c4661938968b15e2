package com.cyvonex.app.uicomponents.laststudy;

/**
 * The study pop of a user (NetService.getStudyPop). LastStudy hands it to its caller unread.
 */
public class StudyAddInfo {
}
