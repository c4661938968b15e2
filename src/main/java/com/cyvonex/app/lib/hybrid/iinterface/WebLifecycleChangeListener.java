package com.cyvonex.app.lib.hybrid.iinterface;

import android.app.Activity;

/**
 * Told when a web page starts, resumes or pauses.
 */
public interface WebLifecycleChangeListener {

    void onPageStart(Activity activity, String pageTag, String pageName);

    void onPageResume(Activity activity, String pageTag, String pageName);

    void onPagePause(Activity activity, String pageTag, String pageName);
}
