/*
 * Ties a presenter to an activity's lifecycle: it is built and given its model and view on
 * creation, and torn down on destruction.
 */
package com.cyvonex.study.baseelement.basemvp;

import android.os.Bundle;

import com.cyvonex.study.baseelement.BaseActivity;

import router.RouterHelper2;

public abstract class BaseMvpActivity<M extends BaseModule, P extends BasePresenter> extends BaseActivity implements BaseMvp<M, P> {

    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RouterHelper2.getInstance().inject(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(getIView());
        }
        // Runs after the wiring, so any work inside the superclass's onCreate already finds the
        // presenter set up; a null presenter skips registration and destroy.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
