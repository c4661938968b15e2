/*
 * Lets page code step back through history and reach the holder's FinishListener.
 */
package com.cyvonex.libs.hyper;

/**
 * What holds a page: its history and who closes it when the page asks to finish.
 */
public interface HyperContainer {

    boolean canGoBack();

    void goBack();

    FinishListener getFinishListener();
}
