/*
 * Holds a child's profile details, every field a nullable string.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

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
    val adultIdentify: String?,
    val bizType: String?
)
