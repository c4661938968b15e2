package com.cyvonex.app.lib_photo_select.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout
{

    public SquareFrameLayout(Context context)
    {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    // Uses the width spec for both dimensions to keep the layout square
    @Override
    public void onMeasure(int i, int j)
    {
        // The height spec j is ignored, so any height from layout params has no effect.
        super.onMeasure(i, i);
    }
}
