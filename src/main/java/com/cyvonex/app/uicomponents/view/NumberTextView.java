/*
 * Animates an integer from one value to another as text, rebuilding prefix + value + postfix on
 * every frame.
 */
package com.cyvonex.app.uicomponents.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that counts up to a whole number in one second, shown between a prefix and a postfix.
 */
public class NumberTextView extends TextView {
    private String prefix = "";
    private String postfix = "";

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefixString(String prefix) {
        this.prefix = prefix;
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix;
    }

    public void setNumberString(String number) {
        setNumberString("0", number);
    }

    /**
     * Both strings must be plain integers: "12.5" or an empty string makes Integer.parseInt throw
     * before anything animates. Counting down also works, so from "10" to "0" shows 10 down to 0.
     */
    public void setNumberString(String from, String to) {
        ValueAnimator animator = ValueAnimator.ofInt(Integer.parseInt(from), Integer.parseInt(to));
        animator.setDuration(1000);
        // prefix and postfix are read on every frame, so a change made during the animation
        // appears from the next frame on.
        animator.addUpdateListener(animation -> setText(prefix + animation.getAnimatedValue() + postfix));
        animator.start();
    }
}
