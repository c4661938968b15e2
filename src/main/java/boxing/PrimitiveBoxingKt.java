/*
 * Static helpers that turn each of the eight Java primitive types into its wrapper object. boxByte
 * uses Byte.valueOf, which returns cached instances, and boxBoolean relies on autoboxing. The
 * other six call wrapper constructors, so they return a new object on every call.
 */
package boxing;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class PrimitiveBoxingKt {
    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Boolean boxBoolean(boolean value) {
        // Autoboxing compiles to Boolean.valueOf, so the result is always Boolean.TRUE or
        // Boolean.FALSE.
        return value;
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Byte boxByte(byte value) {
        return Byte.valueOf(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Character boxChar(char value) {
        // A new Character is made on each call, so == between two results is false even for equal
        // values.
        return new Character(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Double boxDouble(double value) {
        return new Double(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Float boxFloat(float value) {
        return new Float(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Integer boxInt(int value) {
        return new Integer(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Long boxLong(long value) {
        return new Long(value);
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final Short boxShort(short value) {
        return new Short(value);
    }
}
