/*
 * Event-loop base that can wake its own thread, which n supplies, and that hands delayed tasks to
 * j0_2.INSTANCE through o.
 */
package kotlinx.coroutines;

import java.util.concurrent.locks.LockSupport;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public abstract class y0_2 extends w0_2 {
    public void o(long now, @NotNull x0_2.c_2 task) {
        j0_2.INSTANCE.y(now, task);
    }

    @NotNull
    public abstract Thread n();

    // Wakes the event loop thread unless the caller is that thread;
    // a present time source does the unpark itself.
    public final void p() {
        Thread thread = n();
        // When the loop thread calls this itself it is running, not parked, so no wake-up is
        // needed.
        if (Thread.currentThread() != thread) {
            b_2 timeSource = c_2.b();
            Unit unparked;
            if (timeSource != null) {
                timeSource.g(thread);
                unparked = Unit.INSTANCE;
            } else {
                unparked = null;
            }
            // unparked stays null only when c_2.b() returned null, so LockSupport.unpark runs
            // exactly in that case.
            if (unparked == null) {
                LockSupport.unpark(thread);
            }
        }
    }
}
