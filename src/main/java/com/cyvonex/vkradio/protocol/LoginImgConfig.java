/*
 * Declares one boolean entry, false by default, in the "loginImgConfig" store.
 */
package com.cyvonex.vkradio.protocol;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences(value = "loginImgConfig")
public interface LoginImgConfig {
    boolean isLoginConfigShow = false;
}
