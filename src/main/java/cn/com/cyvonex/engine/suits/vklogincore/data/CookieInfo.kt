/*
 * Pairs a URL with a cookie string; AccountInfo and BabyInfo both hold lists of these.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

@Keep
data class CookieInfo(
    val url:String,
    val cookie:String
) {
    override fun toString(): String {
        return "CookieInfo(url=$url, cookie=$cookie)"
    }
}
