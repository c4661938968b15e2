/*
 * Runnable that resumes the stored cancellable continuation with Unit through resumeUndispatched
 * on dispatcher a. The resume therefore runs in place, without being dispatched onto a again.
 */
package kotlinx.coroutines;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class z1_2 implements Runnable {

    @NotNull
    public final CancellableContinuation<Unit> b;

    @NotNull
    public final CoroutineDispatcher a;

    public z1_2(@NotNull CoroutineDispatcher coroutineDispatcher, @NotNull CancellableContinuation<? super Unit> cancellableContinuation) {
        this.a = coroutineDispatcher;
        this.b = (CancellableContinuation<Unit>) cancellableContinuation;
    }

    @Override
    public void run() {
        this.b.resumeUndispatched(this.a, Unit.INSTANCE);
    }
}
