/*
 * Adds no behaviour to View. The two-argument constructor is the one layout inflation calls, so
 * the view can be declared in XML.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view whose size comes from its layout constraints: the home page's header background.
 */
public class AutoSizeView extends View {

    public AutoSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
