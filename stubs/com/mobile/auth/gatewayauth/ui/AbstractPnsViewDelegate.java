// Stands in for the Alibaba Cloud phone-number-auth SDK (com.mobile.auth.gatewayauth, not served): a custom layout's delegate.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Told when the custom layout of the auth page has been inflated; findViewById looks inside it.
 */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /**
     * Nothing in this stub calls attach, so onViewCreated never runs.
     */
    public void attach(View view) {
        rootView = view;
        onViewCreated(view);
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
