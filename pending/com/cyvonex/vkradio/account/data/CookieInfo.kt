/*
 * Pairs a URL with a cookie string; neither field may be null.
 */
package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep

@Keep
data class CookieInfo(val url: String, val cookie: String)
