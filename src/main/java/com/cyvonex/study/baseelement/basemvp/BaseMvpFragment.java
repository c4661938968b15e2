/*
 * Gives a fragment the same presenter wiring as the MVP activity, bound to attach and detach
 * instead: the presenter is created with its model and view in onAttach and destroyed in onDetach.
 */
package com.cyvonex.study.baseelement.basemvp;

import android.content.Context;

import com.cyvonex.study.baseelement.BaseFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 描述: Fragment 的基类
 */
public abstract class BaseMvpFragment<M extends BaseModule, P extends BasePresenter> extends BaseFragment implements BaseMvp<M, P> {
    protected P presenter;

    @NotNull
    @Override
    public void onAttach(Context mContext) {
        super.onAttach( mContext);
        // A new presenter is made on every attach, replacing any earlier one.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(getIView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
