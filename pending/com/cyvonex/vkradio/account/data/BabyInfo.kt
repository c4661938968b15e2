/*
 * Describes a baby or adult profile. The two constants and isAdult read its adultIdentify flag.
 */
package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep

/**
 * Only id is in the primary constructor, so the generated equals, hashCode and copy consider id
 * alone.
 */
@Keep
data class BabyInfo(
    val id: String
) {

    companion object {
        //adultIdentify 0：宝贝 1：家长
        const val IDENTIFY_BABY: String = "0"
        const val IDENTIFY_ADULT: String = "1"

        /**
         * This works on a nullable receiver. It returns true only for "1"; null, "0" or any other
         * value gives false.
         */
        fun BabyInfo?.isAdult(): Boolean {
            return IDENTIFY_ADULT == this?.adultIdentify
        }
    }

    var lifeCycle: String?=null
    var avatar: String?=null
    var englishName: String?=null
    var cookies: List<CookieInfo> ?=null
    var courseTypeName: String?=null
    var courseTypeImg: String?=null
    var chineseName: String?=null
    var gender: String?=null

    //adultIdentify 0：宝贝 1：家长
    var adultIdentify: String?=null

    override fun toString(): String {
        return "BabyInfo(id='$id', lifeCycle=$lifeCycle, avatar=$avatar, englishName=$englishName, cookies=$cookies, courseTypeName=$courseTypeName, courseTypeImg=$courseTypeImg, chineseName=$chineseName, gender=$gender, adultIdentify=$adultIdentify)"
    }
}
