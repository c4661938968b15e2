/*
 * Runs a block with a closeable resource and always closes it afterwards. When the block throws,
 * any failure from close is attached to that exception as suppressed, so the original exception is
 * not replaced.
 */
package app.util

/**
 * Closes this resource, adding any close failure to [cause] as a suppressed exception.
 */
@SinceKotlin("1.2")
@PublishedApi
internal fun AutoCloseable?.closeFinally(cause: Throwable?) {
    when {
        this == null -> {}
        cause == null -> close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }
}

@SinceKotlin("1.2")
public inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // Recording the exception lets closeFinally treat it as the primary error before
        // rethrowing.
        exception = e
        throw e
    } finally {
        this.closeFinally(exception)
    }
}
