/*
 * Reads and writes one boolean, key "isSet" in preferences file "home_launch"; it reads false
 * until written, and set saves with apply in the background.
 */
package kd

import android.content.Context

/**
 * Stored flag that the splash clears once the home screen has been reached from it.
 */
object HomeLaunchFlag {

    private const val PREFS = "home_launch"
    private const val KEY = "isSet"

    @JvmStatic
    fun isSet(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false)

    @JvmStatic
    fun set(context: Context, value: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, value).apply()
    }
}
