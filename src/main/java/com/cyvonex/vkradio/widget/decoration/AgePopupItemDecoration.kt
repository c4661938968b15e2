/*
 * Adds a top gap to each row after the first, so the margin sits between rows and never above the
 * list.
 */
package com.cyvonex.vkradio.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvonex.vkradio.R

/**
 * Spaces the rows of the age popup: every row but the first gets age_popup_item_margin above it.
 */
class AgePopupItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view not yet bound has position -1 (NO_POSITION) and gets no gap either.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = view.resources.getDimensionPixelSize(R.dimen.age_popup_item_margin)
        }
    }
}
