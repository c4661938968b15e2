/*
 * Declares one boolean entry, false by default, in the "guide" preference store.
 */
package com.cyvonex.vkradio.protocol;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

/**
 * isAgreeUserProtocol  是否同意用户协议
 */
@Preferences(value = "guide")
public interface PrivacyPlicy2 {
    boolean isAgreeUserProtocol = false;
}
