/*
 * Base class for click listeners: subclasses implement click, and onClick wraps it by first
 * calling ClickButtonAudioUtils.getInstance() and then reporting the click to the Sensors Data
 * auto-track helper.
 */
package com.cyvonex.study.utils;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *  说明：扩展点击事件，添加点击按钮音效
 */

public abstract class OnClickAudioListener implements View.OnClickListener {

    public abstract void click(View v);

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ClickButtonAudioUtils.getInstance();
        click(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
