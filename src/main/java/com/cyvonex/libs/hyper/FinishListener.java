/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package com.cyvonex.libs.hyper;

/**
 * Closes what holds a page when the page asks to finish.
 */
public interface FinishListener {

    void onFinish();
}
