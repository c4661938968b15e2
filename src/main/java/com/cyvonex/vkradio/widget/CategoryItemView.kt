/*
 * FrameLayout that inflates the category name binding into itself. It passes every selected change
 * on to both the icon and the title, so the two children always match the item's selected state.
 */
package com.cyvonex.vkradio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.cyvonex.vkradio.databinding.ItemCategoryNameBinding

class CategoryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ItemCategoryNameBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.categoryIcon.isSelected = selected
        binding.titleText.isSelected = selected
    }
}
