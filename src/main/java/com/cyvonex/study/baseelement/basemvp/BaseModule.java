package com.cyvonex.study.baseelement.basemvp;

/**
 * Marks the model of an MVP screen.
 */
public interface BaseModule {
}
