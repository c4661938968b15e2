package app.ranges;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.s0_2;
import kotlin.w0_2;

public final class UnsignedProgressionMath {

    /**
     * Calculates the modulo difference between [a] and [b] that divides with the step value
     */
    public static final int differenceModuloUnsigned(int a, int b, int c) {
        // remainderUnsigned treats all bits as magnitude, so a negative int behaves as a value of
        // 2^31 or more.
        int ac = Integer.remainderUnsigned(a, c);
        int bc = Integer.remainderUnsigned(b, c);
        // When ac >= bc, the unsigned difference is taken directly. Otherwise c is added so that
        // the result wraps back into [0, c).
        return (Integer.compareUnsigned(ac, bc) >= 0) ? s0_2.h(ac - bc) : s0_2.h(s0_2.h(ac - bc) + c);
    }

    /**
     * Calculates the modulo difference between [a] and [b] that divides with the step value
     */
    public static final long differenceModuloUnsignedLong(long a, long b, long c) {
        long ac = Long.remainderUnsigned(a, c);
        long bc = Long.remainderUnsigned(b, c);
        return (Long.compareUnsigned(ac, bc) >= 0) ? w0_2.h(ac - bc) : w0_2.h(w0_2.h(ac - bc) + c);
    }

    /**
     * Returns the last element reached when stepping from [start] towards [end] by [step],
     * comparing the values as unsigned.
     */
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final int getProgressionLastElementUnsigned(int start, int end, int step) {
        // The order check is unsigned, but the step's sign is tested as signed. A step with the
        // top bit set therefore walks downward by -step.
        if (step > 0) {
            // Same arithmetic as the signed version. For example, start 1, end 9, step 3 gives 7.
            return (Integer.compareUnsigned(start, end) >= 0) ? end : s0_2.h(end - differenceModuloUnsigned(end, start, s0_2.h(step)));
        } else if (step < 0) {
            return (Integer.compareUnsigned(start, end) <= 0) ? end : s0_2.h(end + differenceModuloUnsigned(start, end, s0_2.h(-step)));
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Returns the last element reached when stepping from [start] towards [end] by [step],
     * comparing the values as unsigned.
     */
    @SinceKotlin(version = "1.3")
    @PublishedApi
    public static final long getProgressionLastElementUnsignedLong(long start, long end, long step) {
        if (step > 0) {
            // 64-bit counterpart, with the same unsigned comparison and the same signed step test.
            return (Long.compareUnsigned(start, end) >= 0) ? end : w0_2.h(end - differenceModuloUnsignedLong(end, start, w0_2.h(step)));
        } else if (step < 0) {
            return (Long.compareUnsigned(start, end) <= 0) ? end : w0_2.h(end + differenceModuloUnsignedLong(start, end, w0_2.h(-step)));
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
