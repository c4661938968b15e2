/*
 * Declares two int entries in the "guideVersion" store, both defaulting to -1.
 */
package com.cyvonex.vkradio.preferences;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences("guideVersion")
public interface GuideVersion {

    int guideVersion = -1;

    int picFunctionGuideVersion = -1;

}
