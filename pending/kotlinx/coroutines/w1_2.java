/*
 * Singleton handle that does nothing: dispose has no effect, getParent is null and childCancelled
 * always answers false. Its toString gives NonDisposableHandle.
 */
package kotlinx.coroutines;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public final class w1_2 implements DisposableHandle, ChildHandle {

    @NotNull
    public static final w1_2 INSTANCE = new w1_2();

    private w1_2() {
    }

    @Override
    public boolean childCancelled(@NotNull Throwable th) {
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    @Nullable
    public Job getParent() {
        return null;
    }

    @Override
    @NotNull
    public String toString() {
        return "NonDisposableHandle";
    }
}
