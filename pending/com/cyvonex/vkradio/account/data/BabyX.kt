package com.cyvonex.vkradio.account.data

import androidx.annotation.Keep

/**
 * Flat baby fields with every value nullable, including id. This differs from BabyInfo, where id
 * is required. It carries both avatar and avatarUrl.
 */
@Keep
data class BabyX(
    val avatar: String?,
    val avatarUrl: String?,
    val courseTypeName: String?,
    val englishName: String?,
    val id: String?,
    val lifeCycle: String?,
    val courseTypeImg: String?,
    val chineseName: String?,
    val gender: String?,
    //adultIdentify 0：宝贝 1：家长
    val adultIdentify: String?,
)
