/*
 * Declares one boolean preference, default false, in a group named guide.
 */
package cn.com.cyvonex.fm.user.preference;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences(value = "guide")
public interface PrivacyPlicy2 {
    boolean isAgreeUserProtocol = false;
}
