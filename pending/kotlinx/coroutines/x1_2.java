/*
 * Completion handler that resumes a stored continuation once the job it belongs to finishes.
 * invoke forwards to v, which reads the job's state through w().M() and resumes either with a
 * failure or with a value.
 */
package kotlinx.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class x1_2<T> extends p1_2 {

    @NotNull
    public final o_2<T> e;

    public x1_2(@NotNull o_2<? super T> continuation) {
        this.e = (o_2<T>) continuation;
    }

    @Override
    public Unit invoke(Throwable th) {
        v(th);
        return Unit.INSTANCE;
    }

    // Resumes the waiting continuation with the job's final state.
    @Override
    public void v(@Nullable Throwable th) {
        // The th argument is not used; the outcome comes only from the state. A state of type x_2
        // resumes with a failure built from its field a, and any other state passes through q1_2.h
        // as the success value.
        Object state = w().M();
        if (state instanceof x_2) {
            o_2<T> continuation = this.e;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(((x_2) state).a)));
        } else {
            o_2<T> continuation = this.e;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.constructor_impl(q1_2.h(state)));
        }
    }
}
