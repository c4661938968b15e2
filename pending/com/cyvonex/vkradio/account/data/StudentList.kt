/*
 * Groups babys, kidAdultBindingList and parent, any of which may be null.
 */
package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep

@Keep
data class StudentList(
    val babys: List<Baby>?,
    val kidAdultBindingList: List<KidAdultBinding>?,
    val parent: Parent?
)
