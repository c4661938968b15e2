/*
 * Holds a login response whose every field is nullable; extra keeps untyped JSON as a Gson
 * element.
 */
package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class LoginResult(
    val setcookie: List<Setcookie>?,
    val studentList: StudentList?,
    val token: String?,
    val extra: JsonElement?,
    val function: String?
)
