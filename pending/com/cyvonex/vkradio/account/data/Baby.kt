/*
 * Holds one baby record with its lifecycle and cookies, all nullable.
 */
package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep

@Keep
data class Baby(
    val baby: BabyX?,
    val lifeCycle: String?,
    val setCookies: List<Setcookie>?
)
