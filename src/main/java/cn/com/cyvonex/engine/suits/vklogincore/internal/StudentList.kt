/*
 * Groups the children, the kid-adult bindings and the parent; any of the three may be null.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import com.cyvonex.vkradio.account.data.KidAdultBinding

import androidx.annotation.Keep

@Keep
data class StudentList(
    val babys: List<Baby>?,
    val kidAdultBindingList: List<KidAdultBinding>?,
    val parent: Parent?
)
