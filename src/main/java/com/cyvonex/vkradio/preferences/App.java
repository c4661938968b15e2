/*
 * Declares the entries of the "app" preference store, one per constant field, for the
 * autopreferences annotation to process.
 */
package com.cyvonex.vkradio.preferences;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

// 字段值为各偏好项的默认值
@Preferences("app")
public interface App {

    boolean hasClearCookie = false;
    String appTrackWaitMessage = "";
    long appTrackWaitUploadDuration = 0L;

    boolean isAppFirstLaunch = true;

    boolean isFirstLogin = true;

    long currentServerTimeDiff = 0L;

    boolean isShowTipOfAccompany = false;

    int glideSuccessCount = 0;


}
