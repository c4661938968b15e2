/*
 * Holds one region record whose six fields, weight included, are all nullable Strings. As a data
 * class it compares equal by all six values, and toString lists each one.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

@Keep
 data class RegionBean(val id:String?,
                       val country:String?,
                       val countryCnName:String?,
                       val enCode:String?,
                       val countryCode:String?,
                       val weight:String?) {

    override fun toString(): String {
        return "RegionBean(id=$id, country=$country, countryCnName=$countryCnName, enCode=$enCode, countryCode=$countryCode, weight=$weight)"
    }
}
