/*
 * Property delegate bound to one key in the preferences file named by
 * DelegatesExt.SHARE_PRE_FILE_NAME. Reads pick the typed getter from the default's runtime type,
 * writes from the value's; only Long, String, Int, Boolean and Float work, and anything else, a
 * null default included, throws IllegalArgumentException.
 */
package com.cyvonex.appengine.network.kt.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

class Preference<T>(private val context: Context, private val name: String, private val default: T) {

    /**
     * Opened lazily, on the first read or write, not at construction.
     */
    val prefs: SharedPreferences by lazy { context.getSharedPreferences(DelegatesExt.SHARE_PRE_FILE_NAME, Context.MODE_PRIVATE) }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return findPreference(name, default)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(name, value)
    }

    private fun findPreference(name: String, default: T): T {
        // For example Preference(ctx, "count", 0) has an Int default and so reads getInt("count",
        // 0); if the key holds another type, SharedPreferences throws ClassCastException.
        val r = when (default) {
            is Long -> prefs.getLong(name, default as Long)
            is String -> prefs.getString(name, default as String)
            is Int -> prefs.getInt(name, default as Int)
            is Boolean -> prefs.getBoolean(name, default as Boolean)
            is Float -> prefs.getFloat(name, default as Float)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
        return r as T
    }

    @SuppressLint("CommitPrefEdits")
    fun putPreference(name: String, value: T) =
            with(prefs.edit()) {
                when (value) {
                    is Long -> putLong(name, value)
                    is String -> putString(name, value)
                    is Int -> putInt(name, value)
                    is Boolean -> putBoolean(name, value)
                    is Float -> putFloat(name, value)
                    else -> throw IllegalArgumentException("This type can't be saved into Preferences")
                }.apply()
            }

}
