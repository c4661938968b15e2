/*
 * Holds mutable flags in a Kotlin object. @JvmField exposes each one as a static field, so Java
 * reads ConfigFlags.appId directly, without a getter or INSTANCE.
 */
package config

/**
 * Build flags the Application sets at start. The debug flag is one value under two names:
 * `debug` for Kotlin, the field `isDebug` for Java.
 */
object ConfigFlags {

    @JvmField
    var appId: String = ""

    @JvmField
    var channel: String = ""

    @JvmField
    var isDebug: Boolean = false

    var debug: Boolean
        get() = isDebug
        set(value) {
            isDebug = value
        }

    @JvmField
    var flags: Int = 0

    @JvmField
    var version: String = ""

    @JvmField
    var disableUrlWarning: Boolean = false
}
