/*
 * A process-wide singleton of mutable login-screen settings: up to three agreement names with
 * links, which login buttons to offer, titles, a logo and a token. The login views read these
 * values while they build themselves, so they should be set before those views are created.
 */
package cn.com.cyvonex.fm.vkloginui

import android.graphics.drawable.Drawable

object LoginUiConfig {





    /**
     * 隐私协议
     */

    var privacyHeader: String = ""
    var privacyName1: String = ""
    var privacyUrl1: String = ""
    var privacyName2: String = ""
    var privacyUrl2: String = ""
    var privacyName3: String = ""
    var privacyUrl3: String = ""
    /**
     * When false, PrivacyLayout hides its checkbox, and its isChecked reports agreement as already
     * given.
     */
    var privacyCheckboxVisible: Boolean = true
    var wxEnabled = false
    var cyvonexEnabled = false
    var touristEnabled = false
    var title: String = ""
    var subtitle: String = ""
    var autoLoginEnabled: Boolean = false
    var loginHint:String= ""
    var logo:Drawable?=null


    var loginToken: String? = null

    var countryCode: String
    var phoneNumber: String
    var password: String
    var clientId: String
    var clientIdSecondary: String

    /**
     * The five non-null properties above have no initializer, so Kotlin requires this block to
     * assign each one.
     */
    init {
        countryCode = "86"
        phoneNumber = "13000000000"
        password = "PASSWORD_PLACEHOLDER"
        clientId = "59477419"
        clientIdSecondary = "59477418"
    }

    /**
     * Gives the lead-in text that PrivacyLayout places before the agreement names, with different
     * wording depending on whether a checkbox is shown.
     */
    fun getAgreementPrefix(): String {
        return if (privacyCheckboxVisible) "我已同意" else "登录即代表阅读且同意"
    }


    @JvmStatic
    @Deprecated("UI上不展示")
    fun onLoginUiReset() {

    }

    @JvmStatic
    @Deprecated("UI上不展示")
    fun onLoginUiClose() {
    }


}
