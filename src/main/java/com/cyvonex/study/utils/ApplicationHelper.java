package com.cyvonex.study.utils;

import android.content.Context;

/**
 * The application context for the study modules.
 */
public class ApplicationHelper {

    public static Context mAppContext;

    public static Context getmAppContext() {
        return mAppContext;
    }
}
