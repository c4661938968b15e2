/*
 * Abstract lock-free linked-list node that is also a Throwable-to-Unit function; subclasses put
 * their handling in v.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import org.jetbrains.annotations.Nullable;

public abstract class z_2 extends LockFreeLinkedListNode implements Function1<Throwable, Unit> {
    public abstract void v(@Nullable Throwable th);
}
