package app.ranges;

import kotlin.PublishedApi;

public final class ProgressionMath {

    /**
     * Calculates the modulo difference between [a] and [b] that divides with the step value
     */
    public static final int differenceModulo(int a, int b, int c) {
        // Reducing each side first keeps the subtraction within (-c, c), so it cannot overflow for
        // positive c. Example: a=9, b=1, c=3 gives 0 - 1 = -1, which shifts to 2.
        return positiveMod(positiveMod(a, c) - positiveMod(b, c), c);
    }

    /**
     * Calculates the modulo difference between [a] and [b] that divides with the step value
     */
    public static final long differenceModuloLong(long a, long b, long c) {
        return positiveModLong(positiveModLong(a, c) - positiveModLong(b, c), c);
    }

    public static final int positiveMod(int a, int b) {
        int mod = a % b;
        // Java's % takes the sign of the dividend, so -7 % 3 is -1. Adding b shifts it to 2, in
        // [0, b).
        return mod >= 0 ? mod : mod + b;
    }

    public static final long positiveModLong(long a, long b) {
        long mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    /**
     * Returns the last element reached when stepping from [start] towards [end] by [step].
     */
    @PublishedApi
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 1, end 9, step 3 gives (9 - 1) mod 3 = 2, so the last element is 7
            // (1, 4, 7). An empty range (start >= end) returns end unchanged.
            return (start >= end) ? end : end - differenceModulo(end, start, step);
        } else if (step < 0) {
            // Mirror of the positive case using the step's magnitude. For example, start 9, end 1,
            // step -3 gives 1 + 2 = 3.
            return (start <= end) ? end : end + differenceModulo(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Returns the last element reached when stepping from [start] towards [end] by [step].
     */
    @PublishedApi
    public static final long getProgressionLastElementLong(long start, long end, long step) {
        if (step > 0) {
            // Same rules as the int version, in 64-bit arithmetic.
            return (start >= end) ? end : end - differenceModuloLong(end, start, step);
        } else if (step < 0) {
            return (start <= end) ? end : end + differenceModuloLong(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
