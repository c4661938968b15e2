/*
 * Contract for presenters: register a model and a view, fetch the view, and release it on destroy.
 */
package com.cyvonex.study.baseelement.basemvp;

import com.cyvonex.study.baseelement.IView;

import org.jetbrains.annotations.NotNull;

public interface IPresenter<M, V extends IView> {

    void registerModel(M m);
    void registerView(@NotNull V v);

    void destroy();

    @NotNull
    V getView();
}
