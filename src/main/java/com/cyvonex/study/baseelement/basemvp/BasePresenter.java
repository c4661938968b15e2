/*
 * Base presenter that holds its model by strong reference and its view only weakly, so the
 * presenter alone does not keep a view alive; getView returns null after destroy, before
 * registerView, or once the view is collected.
 */
package com.cyvonex.study.baseelement.basemvp;

import com.cyvonex.study.baseelement.IView;

import java.lang.ref.WeakReference;

/**
 * 描述 ： Presenter 基类
 */
public abstract class BasePresenter<M, V extends IView> implements IPresenter<M, V> {

    protected M model;

    private WeakReference<V >wrf;

    @Override
    public void destroy() {
        if (wrf != null) {
            wrf.clear();
            wrf = null;
        }
        onViewDestroy();
    }

    @Override
    public void registerView(V v) {
        wrf = new WeakReference<>(v);
    }

    @Override
    public void registerModel(M m) {
        this.model = m;
    }

    public abstract void onViewDestroy();

    @Override
    public V getView() {
        return wrf == null ? null : wrf.get();
    }

}
