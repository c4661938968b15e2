/*
 * Inflates base_nav_bar into itself and keeps the back area and the title text view. The setters
 * pass straight through to those two views.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvonex.app.framework.R;

/**
 * Top bar of a page: a centred title and a back button, hidden until a page shows it.
 */
public class BaseNavBar extends FrameLayout {

    private final View backView;
    private final TextView titleView;

    public BaseNavBar(Context context) {
        // Delegates with null attributes, for creation from code.
        this(context, null);
    }

    public BaseNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this FrameLayout the parent of the inflated layout, so the
        // lookups below search it. They must come after the inflate, or they find nothing.
        LayoutInflater.from(context).inflate(R.layout.base_nav_bar, this, true);
        backView = findViewById(R.id.ll_back);
        titleView = findViewById(R.id.mTitleText);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
