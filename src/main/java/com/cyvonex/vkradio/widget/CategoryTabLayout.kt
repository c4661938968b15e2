/*
 * TabLayout whose newTab gives each tab the item_category layout as its custom view, so tabs built
 * this way show that layout instead of the default tab content.
 */
package com.cyvonex.vkradio.widget

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout
import com.cyvonex.vkradio.R

class CategoryTabLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleAttr: Int = 0
) : TabLayout(context, attributeSet, defStyleAttr) {

    override fun newTab(): Tab {
        val tab = super.newTab()
        tab.setCustomView(R.layout.item_category)
        return tab
    }

}
