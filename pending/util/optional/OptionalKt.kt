package util.optional

import java.util.Optional

/**
 * Returns an immutable sequence containing the current value if it exists in this optional.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> Optional<out T>.toSequence(): Sequence<T> {
    // isPresent is checked first because get() throws on an empty Optional.
    return if (isPresent) sequenceOf(get()) else emptySequence()
}

/**
 * Returns the current value of this optional, or the given [default] value if it does not exist.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> Optional<out T>.getOrDefault(default: T): T {
    // The cast only restores T from the out-projected type. get() is reached only when a value is
    // present.
    return if (isPresent) {
        get() as T
    } else {
        default
    }
}

/**
 * Returns the current value of this optional, or if it does not exist, returns the result of the given [default] function.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public inline fun <T> Optional<out T>.getOrElse(default: () -> T): T {
    return if (isPresent) {
        get() as T
    } else {
        default()
    }
}

/**
 * Returns the value if it exists or `null` otherwise.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T: Any> Optional<T>.getOrNull() : T? {
    // orElse(null) is unambiguous here because T is non-null, so null can only mean absent.
    return this.orElse(null)
}

/**
 * If this optional instance is present, appends its value to the given [destination].
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T, C : MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
    if (isPresent) {
        // An empty optional leaves destination unchanged and still returns it.
        destination.add(get())
    }
    return destination
}

/**
 * Returns a list containing the current value if it exists in this optional.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> Optional<out T>.toList(): List<T> {
    return if (isPresent) listOf(get()) else emptyList()
}

/**
 * Returns a set containing the current value if it exists in this optional.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> Optional<out T>.toSet(): Set<T> {
    return if (isPresent) setOf(get()) else setOf()
}
