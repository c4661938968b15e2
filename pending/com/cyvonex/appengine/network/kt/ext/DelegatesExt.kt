/*
 * Factory for the property delegates in this package, plus the SharedPreferences file name that
 * Preference opens for every key.
 */
package com.cyvonex.appengine.network.kt.ext

import android.content.Context

object DelegatesExt {

    fun <T> notNullSingleValue() = NotNullSingleValueVar<T>()

    fun <T> preference(context: Context, name: String, default: T) = Preference(context, name, default)

    fun <T> preferenceHaoPing(context: Context, name: String, default: T) = PreferenceHaoPing(context, name, default)

    const val SHARE_PRE_FILE_NAME = "base_core_share" //SharedPreferences 文件名

}
