/*
 * Placeholder panel showing an icon, a title and an optional button for empty, failed or offline
 * states. Every constructor ends in init, which inflates the layout into this view and binds mBtn,
 * mTitle and mEmptyImg, so the other methods rely on construction having finished. The show
 * methods pick a default message when none is given, swap the icon for a lazily loaded image,
 * apply a custom button background if one was set, then hand off to setView for the text, click
 * handling and button visibility.
 */
package com.cyvonex.study.baseelement.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvonex.study.baseelement.R;
import com.cyvonex.study.utils.OnClickAudioListener;

public class EmptyView extends LinearLayout {
    public TextView mTitle;
    public Context mContext;
    public Button mBtn;
    public View mEmptyImg;

    /**
     * Custom images set through the setters; if one is still null at show time, a default drawable
     * is loaded and cached here.
     */
    private Drawable emptyDataImage;
    private Drawable netErrorImage;

    public EmptyView(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Reads the button text, title and icon from XML attributes; an absent icon gives 0, which
        // clears the icon's background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0);
        String text = a.getString(R.styleable.EmptyView_baseempty_btn_text);
        String title = a.getString(R.styleable.EmptyView_baseempty_title);
        int src = a.getResourceId(R.styleable.EmptyView_baseempty_src, 0);
        // Recycled before init, since only the three extracted values are needed.
        a.recycle();
        init(src, title, text, null);
    }


    public void init(int iconRes, String title, String btnDes, OnClickListener onClickListener) {
        inflate(mContext, R.layout.base_widget_empty_view, this);
        mBtn = findViewById(R.id.empty_btn);
        mBtn.setOnClickListener(onClickListener);
        // Here the button's visibility follows its text, unlike setView, where it follows the
        // listener.
        if (TextUtils.isEmpty(btnDes)) {
            mBtn.setVisibility(GONE);
        }else {
            mBtn.setVisibility(VISIBLE);
            mBtn.setText(btnDes);
        }
        mTitle = findViewById(R.id.empty_title);
        mTitle.setText(title);
        mEmptyImg = findViewById(R.id.empty_icon);
        mEmptyImg.setBackgroundResource(iconRes);
    }

    /**
     * Builder path: skips attribute parsing and feeds the builder's fields straight into init.
     */
    public EmptyView(Context context, BaseEmptyViewBuilder builder) {
        super(context);
        mContext = context;
        init(builder.emptyIconRes, builder.title, builder.btnDes, builder.emptyOnclick);
    }

    public void setEmptyImg(int draw) {
        mEmptyImg.setBackgroundResource(draw);
    }

    /**
     * Setters only store the image; it appears on the next matching show call and replaces any
     * default cached by an earlier call.
     */
    public void setDataErroImage(Drawable draw) {
        this.errorDataImage = draw;
    }

    public void setDataEmptyImage(Drawable draw) {
        this.emptyDataImage = draw;
    }

    public void setNetErroImage(Drawable draw) {
        this.netErrorImage = draw;
    }
    private Drawable buttonDrawable;
    public void setBtnBackGround(Drawable draw) {
        this.buttonDrawable = draw;
    }

    private Drawable getNetErrorImage() {
        if (netErrorImage == null) {
            netErrorImage = mContext.getDrawable(R.drawable.empty_net_error);
        }
        return netErrorImage;
    }

    /**
     * Data-error and empty-data fall back to the same default drawable, but each caches it in its
     * own field.
     */
    private Drawable getDataErrorImage() {
        if (errorDataImage == null) {
            errorDataImage = mContext.getDrawable(R.drawable.empty_data_null);
        }
        return errorDataImage;
    }

    private Drawable errorDataImage;
    private Drawable getEmptyDataImage() {
        if (emptyDataImage == null) {
            emptyDataImage = mContext.getDrawable(R.drawable.empty_data_null);
        }
        return emptyDataImage;
    }

    private Drawable getButtonDrawable() {
        if (buttonDrawable == null) {
            buttonDrawable = mContext.getDrawable(R.drawable.base_button_back);
        }
        return buttonDrawable;
    }
    public Button getButton() {
        return mBtn;
    }

    public void showNetError(final OnClickListener onClickListener) {
        showNetError(null, onClickListener);
    }

    /**
     * A null message falls back to the net-error string resource; e.g. showNetError(null, l) shows
     * that text with the net-error image and a visible button.
     */
    public void showNetError(String errorMsg, final OnClickListener onClickListener) {
        if (errorMsg == null) {
            errorMsg = getContext().getString(R.string.base_empty_net_error);
        }
        mEmptyImg.setBackground(getNetErrorImage());
        // buttonDrawable is applied only when set through setBtnBackGround; otherwise the button
        // keeps its current background.
        if (buttonDrawable != null) {
            mBtn.setBackground(buttonDrawable);
        }
        setView(errorMsg, onClickListener);
    }

    public void showDataNull(final OnClickListener onClickListener) {
        showDataNull(null, onClickListener);
    }

    public void showDataError(String errorMsg, final OnClickListener onClickListener) {
        if (errorMsg == null) {
            errorMsg = getContext().getString(R.string.base_empty_data_error);
        }
        mEmptyImg.setBackground(getDataErrorImage());
        if (buttonDrawable != null) {
            mBtn.setBackground(buttonDrawable);
        }
        setView(errorMsg, onClickListener);
    }

    public void showDataError(final OnClickListener onClickListener) {
        showDataError(null, onClickListener);
    }

    public void setOnclickListener(OnClickListener onClickListener) {
        mBtn.setOnClickListener(onClickListener);
    }

    public void showDataNull(String errorMsg, final OnClickListener onClickListener) {
        if (errorMsg == null) {
            errorMsg = getContext().getString(R.string.base_empty_content_null);
        }
        mEmptyImg.setBackground(getEmptyDataImage());
        if (buttonDrawable != null) {
            mBtn.setBackground(buttonDrawable);
        }
        setView(errorMsg, onClickListener);
    }

    public void setTitle(String message) {
        mTitle.setText(message);
    }

    /**
     * Replaces any listener set earlier, including one from init or setOnclickListener, with a
     * wrapper that calls onClickListener only when it is non-null; the button is hidden when it is
     * null.
     */
    private void setView(String message, final OnClickListener onClickListener) {
        mTitle.setText(message);
        mBtn.setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        if (onClickListener == null) {
            mBtn.setVisibility(View.GONE);
        } else {
            mBtn.setVisibility(View.VISIBLE);
        }
    }
}
