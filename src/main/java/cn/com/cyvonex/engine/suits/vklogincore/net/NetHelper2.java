/*
 * Declares an empty final class with no fields or methods.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net;

public final class NetHelper2 {
}
