// Stand-in for me.zeyuan.lib.network.ResponseWrapper (me.zeyuan network library, not served).
package me.zeyuan.lib.network;

/**
 * The envelope a service wraps each answer in: a code, the data and a message; isOk tells a
 * success from a business error.
 */
public interface ResponseWrapper<T> {

    int getCode();

    T getData();

    String getMessage();

    boolean isOk();
}
