/*
 * Static helpers around the current thread's event loop and scheduler worker threads. a builds a g
 * for the current thread, while b and e query a CoroutineScheduler.Worker. c runs the block
 * directly on the caller's thread, and d reads k() from the event loop that h2.INSTANCE.a()
 * returns.
 */
package kotlinx.coroutines;

import kotlin.PublishedApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

import org.jetbrains.annotations.NotNull;

public final class z0_2 {
    @NotNull
    public static final w0_2 a() {
        return new g(Thread.currentThread());
    }

    @PublishedApi
    @DelicateCoroutinesApi
    @InternalCoroutinesApi
    public static final boolean b(@NotNull Thread thread) {
        // Any thread that is not a scheduler worker yields false without calling p().
        if (!(thread instanceof CoroutineScheduler.Worker)) {
            return false;
        }
        return ((CoroutineScheduler.Worker) thread).p();
    }

    public static final void c(@NotNull Function0<Unit> function0) {
        function0.invoke();
    }

    @InternalCoroutinesApi
    public static final long d() {
        w0_2 eventLoop = h2.INSTANCE.a();
        // With no event loop from h2.INSTANCE.a(), Long.MAX_VALUE is returned.
        if (eventLoop != null) {
            return eventLoop.k();
        }
        return Long.MAX_VALUE;
    }

    @PublishedApi
    @DelicateCoroutinesApi
    @InternalCoroutinesApi
    public static final long e() {
        Thread thread = Thread.currentThread();
        // Unlike b, a non-worker thread here is an error: an IllegalStateException naming the
        // thread is thrown.
        if (!(thread instanceof CoroutineScheduler.Worker)) {
            throw new IllegalStateException("Expected CoroutineScheduler.Worker, but got " + thread);
        }
        return ((CoroutineScheduler.Worker) thread).t();
    }
}
