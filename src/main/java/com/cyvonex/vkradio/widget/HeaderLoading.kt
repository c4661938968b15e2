/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates a layout holding a progress bar into
 * itself. Apart from that, it ignores the refresh callbacks: drag progress, release, state
 * changes, primary colors and horizontal drags change nothing. It reports the Translate spinner
 * style, refuses horizontal drag and auto open, and asks for no delay when a refresh finishes.
 */
package com.cyvonex.vkradio.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.cyvonex.vkradio.R

/**
 * 用来做下拉刷新的 Loading header
 */
@SuppressLint("RestrictedApi")
class HeaderLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), RefreshHeader {

    /**
     * This init block must stay above the progressBar property, because Kotlin runs initializers
     * in declaration order; before inflation findViewById finds nothing, and the non-null property
     * would throw.
     */
    init {
        inflate(context, R.layout.common_header_loading, this)
    }

    private val progressBar: ProgressBar = findViewById(R.id.header_progress)

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Zero means the layout closes the header right after the refresh finishes, with no extra
        // delay.
        return 0
    }

    override fun onHorizontalDrag(scrollDiff: Float, leftDrag: Int, rightDrag: Int) {
    }

    override fun getView(): View = this

    /**
     * With Translate, the header moves down with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun onInitialized(kernel: RefreshKernel, extendHeight: Int, headerHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun autoOpen(displayPercent: Int, speed: Float, dragging: Boolean): Boolean {
        return false
    }

}
