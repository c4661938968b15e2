/*
 * Supplies the load-more footer for a SmartRefreshLayout list: a small inflated layout with a
 * progress bar and a status text. setNoMoreData is the only call that changes what is shown,
 * swapping the spinner for the text when the list is exhausted and back again otherwise. The
 * remaining RefreshFooter callbacks either do nothing or only log the refresh lifecycle under a
 * fixed tag, and getStatusTextView lets callers set the text.
 */
package com.cyvonex.vkradio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.cyvonex.vkradio.R;

import logging.LogUtil;

@SuppressLint("RestrictedApi")
public class FooterLoading extends FrameLayout implements RefreshFooter {//继承自RefreshFooter的类
    /**
     * Both views are assigned in initView, which every constructor calls, so they are never null
     * once construction ends.
     */
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private final String TAG = "FooterLoading";

    public FooterLoading(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FooterLoading(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FooterLoading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout as children of the FrameLayout, so
        // the findViewById calls below search those children.
        inflate(context, R.layout.common_footer_loading, this);

        mProgressBar = findViewById(R.id.footer_progress);
        mTextView = findViewById(R.id.tv_footer_text);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Exactly one of the two views is visible afterwards; the method returns true in both
        // branches.
        if (noMoreData) {
            mProgressBar.setVisibility(GONE);
            mTextView.setVisibility(VISIBLE);
        } else {
            mProgressBar.setVisibility(VISIBLE);
            mTextView.setVisibility(GONE);
        }
        return true;
    }

    @NonNull
    @Override
    public View getView() {//真实的视图就是自己，不能返回null
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {//移动动画
        // Translate makes the footer move along with the list content while pulling.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {//颜色变化，不使用

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {//初始化，不使用

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {//手指拖动下拉，不使用

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {//手指释放
        LogUtil.log(TAG, "onReleased");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {//开始动画
        LogUtil.log(TAG, "onStartAnimator");
    }

    /**
     * Only logs whether loading succeeded and returns 0 for both outcomes.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {//动画结束
        LogUtil.log(TAG, "onFinish success:" + success);
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {//横向拖拽，不支持
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {//横向拖拽，不使用

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {//漂浮状态，不使用
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // State changes are only logged; the spinner and text visibility depend solely on
        // setNoMoreData.
        LogUtil.log(TAG, "onStateChanged oldState:" + oldState + " newState:" + newState);

    }

    /**
     * The returned text is visible only while setNoMoreData(true) is in effect.
     */
    public TextView getStatusTextView() {
        return mTextView;
    }


}
