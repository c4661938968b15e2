/*
 * Declares one string preference, default empty, in the privacyPolicyToken group.
 */
package cn.com.cyvonex.fm.user.preference;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences(value = "privacyPolicyToken")
public interface PrivacyPolicyToken {
    String signInTokenArray = "";
}
