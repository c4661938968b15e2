/*
 * Holds the parent login. id and token come through the constructor, while the other fields are
 * mutable and filled by Gson through reflection, which @Keep shields from shrinking.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

import com.cyvonex.vkradio.account.data.KidAdultBinding

import com.google.gson.annotations.JsonAdapter

// 家长登录信息
@Keep
data class AccountInfo(
    val id:String?,
    val token:String
) {
    var cookies: List<CookieInfo>? = null
    var babys:List<BabyInfo>? = null
    var currentBabyId: String = ""
    var function: String? = ""
    @JsonAdapter(Deserializer::class)
    var extras: Any? = null
    var kidAdultBinding: List<KidAdultBinding>? = null

    override fun toString(): String {
        // Leaves out function, extras and kidAdultBinding.
        return "AccountInfo(id='$id', token='$token', cookies=$cookies, babys=$babys, currentBabyId='$currentBabyId')"
    }
}
