/*
 * Factory methods for the presenter type P and the model type M that a screen supplies.
 */
package com.cyvonex.study.baseelement.basemvp;

/**
 * An MVP screen builds its presenter and its model; the base classes join them to the view.
 */
public interface BaseMvp<M, P> {

    P createPresenter();

    M createModel();
}
