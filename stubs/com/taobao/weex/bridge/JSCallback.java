// Stand-in for Weex's com.taobao.weex.bridge.JSCallback (Weex is not served): the page's callback a module answers through.
package com.taobao.weex.bridge;

/**
 * Lacks invokeAndKeepAlive.
 */
public interface JSCallback {

    void invoke(Object data);
}
