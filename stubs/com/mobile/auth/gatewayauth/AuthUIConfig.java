// Stands in for the Alibaba Cloud phone-number-auth SDK (com.mobile.auth.gatewayauth, not served): the auth page's look.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of the auth page, kept by name (the setter's name without "set"); a two-argument
 * setter keeps both values as an Object[].
 */
public class AuthUIConfig {
    /**
     * Values are only stored: nothing in this stub's PhoneNumberAuthHelper reads them or draws a
     * page, unlike the SDK, which styles its auth page from them.
     */
    private final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return put("authPageActIn", new Object[]{enterAnim, exitAnim}); }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return put("authPageActOut", new Object[]{enterAnim, exitAnim}); }
        public Builder setScreenOrientation(int v) { return put("screenOrientation", v); }
        public Builder setStatusBarColor(int v) { return put("statusBarColor", v); }
        public Builder setStatusBarUIFlag(int v) { return put("statusBarUIFlag", v); }
        public Builder setLightColor(boolean v) { return put("lightColor", v); }
        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }
        public Builder setNumberColor(int v) { return put("numberColor", v); }
        public Builder setNumberSizeDp(int v) { return put("numberSizeDp", v); }
        public Builder setNumFieldOffsetY_B(int v) { return put("numFieldOffsetY_B", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setLogBtnTextColor(int v) { return put("logBtnTextColor", v); }
        public Builder setLogBtnTextSize(int v) { return put("logBtnTextSize", v); }
        public Builder setLogBtnWidth(int v) { return put("logBtnWidth", v); }
        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }
        public Builder setLogBtnBackgroundPath(String v) { return put("logBtnBackgroundPath", v); }
        public Builder setLogBtnOffsetY_B(int v) { return put("logBtnOffsetY_B", v); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new Object[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new Object[]{name, url}); }
        public Builder setAppPrivacyThree(String name, String url) { return put("appPrivacyThree", new Object[]{name, url}); }
        public Builder setAppPrivacyColor(int baseColor, int color) { return put("appPrivacyColor", new Object[]{baseColor, color}); }
        public Builder setPrivacyOffsetY_B(int v) { return put("privacyOffsetY_B", v); }
        public Builder setProtocolGravity(int v) { return put("protocolGravity", v); }
        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setPrivacyBefore(String v) { return put("privacyBefore", v); }
        public Builder setCheckedImgDrawable(Drawable v) { return put("checkedImgDrawable", v); }
        public Builder setUncheckedImgDrawable(Drawable v) { return put("uncheckedImgDrawable", v); }
        public Builder setCheckboxHidden(boolean v) { return put("checkboxHidden", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setProtocolLayoutGravity(int v) { return put("protocolLayoutGravity", v); }
        public Builder setPrivacyMargin(int v) { return put("privacyMargin", v); }
        public Builder setProtocolAction(String v) { return put("protocolAction", v); }
        public Builder setPackageName(String v) { return put("packageName", v); }
        public Builder setWebNavTextColor(int v) { return put("webNavTextColor", v); }
        public Builder setWebNavTextSize(int v) { return put("webNavTextSize", v); }
        public Builder setWebNavReturnImgPath(String v) { return put("webNavReturnImgPath", v); }
        public Builder setWebNavColor(int v) { return put("webNavColor", v); }
        public Builder setSwitchAccHidden(boolean v) { return put("switchAccHidden", v); }
        public Builder setSwitchAccText(String v) { return put("switchAccText", v); }
        public Builder setSwitchAccTextColor(int v) { return put("switchAccTextColor", v); }
        public Builder setSwitchAccTextSize(int v) { return put("switchAccTextSize", v); }
        public Builder setSwitchOffsetY_B(int v) { return put("switchOffsetY_B", v); }
        public Builder setNavHidden(boolean v) { return put("navHidden", v); }
        public Builder setNavText(String v) { return put("navText", v); }
        public Builder setNavReturnImgPath(String v) { return put("navReturnImgPath", v); }
        public Builder setNavReturnImgWidth(int v) { return put("navReturnImgWidth", v); }
        public Builder setNavReturnImgHeight(int v) { return put("navReturnImgHeight", v); }
        public Builder setNavColor(int v) { return put("navColor", v); }
        public Builder setSloganText(String v) { return put("sloganText", v); }
        public Builder setSloganTextColor(int v) { return put("sloganTextColor", v); }
        public Builder setSloganTextSize(int v) { return put("sloganTextSize", v); }
        public Builder setSloganHidden(boolean v) { return put("sloganHidden", v); }
        public Builder setSloganOffsetY_B(int v) { return put("sloganOffsetY_B", v); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
