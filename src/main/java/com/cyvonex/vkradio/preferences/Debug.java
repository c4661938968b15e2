/*
 * Declares one boolean entry, true by default, in the "debug" store.
 */
package com.cyvonex.vkradio.preferences;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

/**
 * 调试使用的SharedPreferences
 */
@Preferences(value = "debug")
public interface Debug {

    boolean isSkinShowNew = true;
}
