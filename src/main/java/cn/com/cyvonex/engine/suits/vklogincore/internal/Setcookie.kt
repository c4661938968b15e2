/*
 * Pairs a set-cookie string with a url; either may be null.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class Setcookie(
    val setCookie: String?,
    val url: String?
)
