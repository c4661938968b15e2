/*
 * Wrapper.wrap places a view inside this FrameLayout and stores the listener. The first
 * dispatchDraw, after super has drawn the children, fires the listener once, guarded by drawn.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content view and reports when its first draw has ended.
 */
public class DispatchDrawWrapView extends FrameLayout {

    public interface DispatchDrawEndListener {
        void onDispatchDrawEnd();
    }

    private DispatchDrawEndListener listener;
    /**
     * Set on the first draw and never reset, so later redraws stay silent.
     */
    private boolean drawn;

    public DispatchDrawWrapView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Calling super first means the children are already drawn when the listener hears.
        super.dispatchDraw(canvas);
        if (!drawn) {
            drawn = true;
            // A wrapper made without wrap has no listener, and its first draw only sets the flag.
            if (listener != null) {
                listener.onDispatchDrawEnd();
            }
        }
    }

    public static class Wrapper {

        public static View wrap(View view, DispatchDrawEndListener listener) {
            DispatchDrawWrapView wrapView = new DispatchDrawWrapView(view.getContext());
            wrapView.listener = listener;
            // The child's own layout params carry over to the wrapper; without them the child
            // fills the wrapper.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            wrapView.addView(view, params != null ? params
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return wrapView;
        }
    }
}
