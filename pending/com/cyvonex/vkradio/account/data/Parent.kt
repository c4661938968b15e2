/*
 * Holds a parent's nullable id; @Keep stops shrinking from removing or renaming it.
 */
package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep

@Keep
data class Parent(
    val id: String?
)
