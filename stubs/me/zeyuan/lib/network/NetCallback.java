// Stand-in for me.zeyuan.lib.network.NetCallback (me.zeyuan network library, not served).
package me.zeyuan.lib.network;

import java.io.IOException;

/**
 * What a request reports: the data, a business error or a network failure. The two error
 * methods return whether the default handling should follow.
 */
public interface NetCallback<T> {

    void onSuccess(T data);

    boolean onError(int code, BusinessException e);

    boolean onException(IOException e);
}
