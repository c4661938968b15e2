/*
 * Flips the shared privacy flag and logs the toggle, so it must run exactly once per real box
 * change and never be used to set a value.
 */
package cn.com.cyvonex.fm.vkloginui

import config.AppConfig

import tracking.EventTracker

/**
 * The privacy agreement shared by the login screens: each tick or untick of a screen's box flips
 * AppConfig.privacyChecked, which the next screen's box starts from.
 */
object LoginPrivacyState {
    fun onCheckChanged() {
        AppConfig.privacyChecked = !AppConfig.privacyChecked
        EventTracker.onPrivacyToggled()
    }
}
