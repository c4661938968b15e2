package com.cyvonex.libs.hyper;

import android.content.Context;

/**
 * Base of the JS modules; HyperEngine creates one for the page that calls it.
 */
public class HyperModule {

    Context context;

    public Context getContext() {
        return context;
    }
}
