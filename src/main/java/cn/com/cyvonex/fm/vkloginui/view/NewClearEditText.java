/*
 * Edit text whose clear icon shows only while the field has focus and holds text. The TextWatcher
 * added in the constructor updates the icon and notifies the state listener after every change. A
 * tap on the icon sets empty text, which runs that same watcher.
 */
package cn.com.cyvonex.fm.vkloginui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.fm.vkloginui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An input field with a clear icon at its end. Each change of the text reports a state:
 * {@link #STATE_EMPTY} (5) while the field is empty, {@link #STATE_INPUT} once it holds text.
 */
public class NewClearEditText extends AppCompatEditText {

    public static final int STATE_EMPTY = 5;
    public static final int STATE_INPUT = 6;

    private Drawable clearIcon;
    /**
     * Optional, and while it is null text changes are not reported.
     */
    private Function1<Integer, Unit> stateListener;

    public NewClearEditText(Context context) {
        this(context, null);
    }

    public NewClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.vklogin_icon_edit_text_clear);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus is checked too, so text set from code into an unfocused field shows no
                // icon.
                setDeleteVisible(hasFocus() && s.length() > 0);
                if (stateListener != null) {
                    stateListener.invoke(s.length() == 0 ? STATE_EMPTY : STATE_INPUT);
                }
            }
        });
    }

    public void setEditTextStateListener(Function1<Integer, Unit> listener) {
        stateListener = listener;
    }

    public void setDeleteVisible(boolean visible) {
        Drawable[] d = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and swaps only the end one.
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], visible ? clearIcon : null, d[3]);
    }

    /** A tap on the clear icon empties the field. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // A release counts as an icon tap when it falls within the icon's width inside the right
        // padding. With a width of 600, padding of 20 and an icon of 48, that means x of 532 or
        // more. Clearing then runs afterTextChanged, which hides the icon and reports STATE_EMPTY.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
