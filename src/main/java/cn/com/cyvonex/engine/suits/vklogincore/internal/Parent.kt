/*
 * Holds only a parent's id, which may be null.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class Parent(
    val id: String?
)
