/*
 * Pairs one child record with a lifecycle string and its cookie entries.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class Baby(
    val baby: BabyX?,
    val lifeCycle: String?,
    val setCookies: List<Setcookie>?
)
