/*
 * Holds a single static method whose body is empty and does nothing.
 */
package app.compat;

import kotlin.SinceKotlin;

/**
 * 空方法
 */
public final class CompatKt {
    @SinceKotlin(version = "1.9")
    public static void noOp(){

    }
}
