/*
 * Filters a list of FMAudioItem in place: it drops items whose audio appears in another list, then
 * drops repeats within the list itself.
 */
package com.cyvonex.vkradio.utils

import cn.com.cyvonex.fm.radio.bean.FMAudioItem

object FMListUtils {

    /**
     * 我们将另一个列表的数据元素从当前列表中删除
     */
    fun removeDuplicatesAudioData(
        top: List<FMAudioItem>?,
        bottom: MutableList<FMAudioItem>?
    ): MutableList<FMAudioItem>? {
        if (bottom != null && bottom.isNotEmpty()) {
            if (top != null && top.isNotEmpty()) {
                // 以 audio 字段判断是否重复
                val existingAudios = top.mapNotNull { it.audio }.toSet()
                bottom.removeAll { item -> existingAudios.contains(item.audio) }
            }

            // 再处理下自己的重复
            val seenAudios = LinkedHashSet<String?>()
            // add returns false for an audio value already seen, so only the first occurrence
            // stays; audios a, b, a become a, b.
            bottom.removeAll { !seenAudios.add(it.audio) }
        }

        return bottom
    }
}
