/*
 * Completion handler that resumes a Unit continuation when invoked, with invoke delegating to v.
 */
package kotlinx.coroutines;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class y1_2 extends p1_2 {

    @NotNull
    public final Continuation<Unit> e;

    public y1_2(@NotNull Continuation<? super Unit> continuation) {
        this.e = (Continuation<Unit>) continuation;
    }

    @Override
    public Unit invoke(Throwable th) {
        v(th);
        return Unit.INSTANCE;
    }

    @Override
    public void v(@Nullable Throwable th) {
        // The throwable is ignored: the continuation always resumes successfully with Unit,
        // whatever value th has.
        Continuation<Unit> continuation = this.e;
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(Result.constructor_impl(Unit.INSTANCE));
    }
}
