/*
 * A plain mutable flag, false until set; isAvailable only reads it.
 */
package app.wechat

/**
 * Whether the login screens offer WeChat login; the app switches it at start.
 */
object WxAvailability {

    var enabled: Boolean = false

    fun isAvailable(): Boolean = enabled
}
