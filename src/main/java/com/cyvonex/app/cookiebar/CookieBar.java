/*
 * The Builder collects the options. show inflates cookie_bar, fills the icon, message and action
 * from the builder, and adds the view at the top of the activity's decor view. A delayed post and
 * the action click both call dismiss, which detaches the view from whatever parent it has.
 */
package com.cyvonex.app.cookiebar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * A bar across the top of an activity with an icon, a message and an action icon. It goes away
 * after its duration or when the action is clicked.
 */
public class CookieBar {
    /**
     * Two seconds in milliseconds, used when setDuration is never called.
     */
    public static final long DEFAULT_DURATION = 2000L;

    /**
     * Inflated without a parent, so the layout params given in show decide its size and place.
     */
    public final View view;

    private CookieBar(Builder builder) {
        view = View.inflate(builder.activity, R.layout.cookie_bar, null);
        ImageView iconView = view.findViewById(R.id.cookie_bar_icon);
        // A zero resource id means no icon was set, so the icon slot is hidden instead of left
        // empty.
        if (builder.iconRes != 0) {
            iconView.setImageResource(builder.iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        TextView messageView = view.findViewById(R.id.cookie_bar_message);
        messageView.setText(builder.message);
        ImageView actionView = view.findViewById(R.id.cookie_bar_action);
        // Without an action icon the listener is never wired, even if one was passed to setAction.
        if (builder.actionIconRes != 0) {
            actionView.setImageResource(builder.actionIconRes);
            // The listener runs first and the bar then removes itself. A null listener still
            // dismisses.
            actionView.setOnClickListener(v -> {
                if (builder.actionListener != null) {
                    builder.actionListener.onClick();
                }
                dismiss();
            });
        } else {
            actionView.setVisibility(View.GONE);
        }
    }

    private void show(Activity activity, long duration) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Full width, wrapped height, pinned to the top of the decor FrameLayout, so the bar draws
        // over the activity's content.
        decorView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // With the default duration the bar leaves after 2000 ms. The timer stays pending after an
        // early dismiss; it then finds no parent and does nothing.
        view.postDelayed(this::dismiss, duration);
    }

    public void dismiss() {
        ViewParent parent = view.getParent();
        // Removing only when a ViewGroup parent exists makes repeated calls harmless, for example
        // a click followed by the timer.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Public fields with chained setters; show builds and displays the bar in one call.
     */
    public static class Builder {
        public final Activity activity;
        public int iconRes;
        public String message;
        public long duration = DEFAULT_DURATION;
        public int actionIconRes;
        public OnActionClickListener actionListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setIcon(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setAction(@DrawableRes int actionIconRes, OnActionClickListener actionListener) {
            this.actionIconRes = actionIconRes;
            this.actionListener = actionListener;
            return this;
        }

        /**
         * Must run on the UI thread, since it inflates the layout and adds views to the window.
         */
        public CookieBar show() {
            CookieBar cookieBar = new CookieBar(this);
            cookieBar.show(activity, duration);
            return cookieBar;
        }
    }
}
