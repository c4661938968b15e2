/*
 * A one-method callback, so a lambda can serve as the permission result handler.
 */
package com.cyvonex.study.utils.permisson;

/**
 * Callback of a permission request: receives the permission names it reports on.
 */
public interface Action<T> {
    void onAction(T data);
}
