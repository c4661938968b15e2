/*
 * String helpers for emptiness checks and digit-only parsing that return -1 instead of throwing.
 */
package com.cyvonex.appengine.network.kt.ext

import android.text.TextUtils
import java.util.regex.Pattern

/**
 * 字符串是否为空或等于 "null"
 */
fun String.isNull(): Boolean = this.isEmpty() || "null" == this

/**
 * 判断字符是否为数字
 */
fun String.isNumber(): Boolean {
    if (TextUtils.isEmpty(this)) {
        return false
    }
    // matches() must cover the whole string, so only ASCII digits pass: "42" is true, "-5" and
    // "4.2" are false.
    val pattern = Pattern.compile("[0-9]*")
    val isNum = pattern.matcher(this)
    return isNum.matches()
}

fun String.toIntNoException(): Int {
    if (!this.isNumber()) {
        return -1
    }
    // Digit-only strings too long for Int, such as "3000000000", still throw here and also map to
    // -1.
    try {
        return this.toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        return -1
    }
}

fun String.toLongNoException(): Long {
    if (!this.isNumber()) {
        return -1
    }
    try {
        return this.toLong()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        return -1
    }
}

/**
 * 字符串是否为 null 或空
 */
fun String?.isEmptyText(): Boolean = TextUtils.isEmpty(this)

object StringExt {
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isEmptyText()
}
