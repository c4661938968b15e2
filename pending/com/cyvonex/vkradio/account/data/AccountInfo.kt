/*
 * Holds an account's id and token, plus mutable cookie, baby and kid-adult binding lists. Gson
 * reads extras through a custom adapter.
 */
package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter

@Keep
data class AccountInfo(
    val id: String?,
    val token: String
){
    @JsonAdapter(Deserializer::class)
    var extras:Any ?=null

    var cookies: List<CookieInfo> ?=null
    var babys: List<BabyInfo> ?=null
    var kidAdultBinding: List<KidAdultBinding> ?=null
    /**
     * An empty string means no baby is selected, and it is never null.
     */
    var currentBabyId: String= "" //当前选中baby id
    var function:String ?=""

    /**
     * This leaves out extras, kidAdultBinding and function, but includes the token.
     */
    override fun toString(): String {
        return "AccountInfo(id='$id', token='$token', cookies=$cookies, babys=$babys, currentBabyId='$currentBabyId')"
    }

}
