/*
 * The name and code getters reread countryCnName and countryCode on each call, so they are null
 * whenever those are. backgroundColor is the row's only mutable state and starts as white.
 */
package model

import android.graphics.Color

/**
 * A row of the region list: shown by its Chinese name and dialling code.
 */
class RegionItem(
    val id: String?,
    val country: String?,
    val countryCnName: String?,
    val enCode: String?,
    val countryCode: String?
) {
    val name: String? get() = countryCnName
    val code: String? get() = countryCode
    var backgroundColor: Int = Color.WHITE
}
