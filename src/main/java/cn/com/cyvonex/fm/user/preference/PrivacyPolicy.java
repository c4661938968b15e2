/*
 * Declares one boolean preference, default false, in the privacyPolicy group.
 */
package cn.com.cyvonex.fm.user.preference;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences(value = "privacyPolicy")
public interface PrivacyPolicy {
    boolean hasAgreedPrivacyPolicy = false;
}
