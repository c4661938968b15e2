/*
 * Factory helpers for CompletableDeferred backed by u_2. One returns a deferred already completed
 * with a value, one ties it to an optional parent job, and one completes a deferred from a boxed
 * Result.
 */
package kotlinx.coroutines;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class v_2 {
    @NotNull
    public static final <T> CompletableDeferred<T> a(T t) {
        // Created without a parent and completed at once, so awaiting it yields t immediately.
        u_2 deferred = new u_2(null);
        deferred.complete(t);
        return deferred;
    }

    @NotNull
    public static final <T> CompletableDeferred<T> b(@Nullable Job job) {
        return new u_2(job);
    }

    /**
     * Default-argument bridge: when bit 0 of mask is set, the job argument is replaced by null;
     * obj is never read.
     */
    public static CompletableDeferred c(Job job, int mask, Object obj) {
        if ((mask & 1) != 0) {
            job = null;
        }
        return b(job);
    }

    // Completes the deferred from a boxed Result value, either normally or exceptionally.
    public static final <T> boolean d(@NotNull CompletableDeferred<T> deferred, @NotNull Object result) {
        Throwable exception = Result.exceptionOrNull_impl(result);
        // Returns whatever complete or completeExceptionally reports; a Result without an
        // exception is itself the value.
        return exception == null ? deferred.complete((T) result) : deferred.completeExceptionally(exception);
    }
}
