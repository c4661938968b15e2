/*
 * Pairs a nullable setCookie string with a nullable url, unlike CookieInfo's non-null fields.
 */
package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep

@Keep
data class Setcookie(
    val setCookie: String?,
    val url: String?
)
