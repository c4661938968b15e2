/*
 * Feeds a ViewPager2 with one AudioListFragment per FMTypeBean, and each page is keyed by its type
 * id. setTypes replaces the whole list and notifies the pager. getItemId and containsItem use the
 * ids, so when the list changes, the pager keeps fragments whose ids remain and drops the others.
 */
package com.cyvonex.vkradio.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.com.cyvonex.fm.radio.bean.FMTypeBean
import com.cyvonex.vkradio.ui.AudioListFragment

class AudioListPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private var types: List<FMTypeBean> = emptyList()

    fun setTypes(types: List<FMTypeBean>?) {
        // A null list becomes empty, so the item count drops to 0.
        this.types = types ?: emptyList()
        notifyDataSetChanged()
    }

    fun getType(position: Int): FMTypeBean = types[position]

    /**
     * Returns -1 when no type has that id.
     */
    fun findPositionById(typeId: Long): Int = types.indexOfFirst { it.id == typeId }

    override fun getItemCount(): Int = types.size

    override fun getItemId(position: Int): Long = types[position].id

    /**
     * For example, going from ids [5, 7] to [7] makes id 5 absent, so its saved fragment state is
     * discarded.
     */
    override fun containsItem(itemId: Long): Boolean = types.any { it.id == itemId }

    override fun createFragment(position: Int): Fragment {
        return AudioListFragment.newInstance(types[position].id)
    }
}
