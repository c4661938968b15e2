/*
 * Shares the current audio id, the current FMAudioItem and a playing flag between observers. Each
 * is a MutableLiveData, also exposed read-only through a getter that returns the same object. The
 * setters assign value, so they must be called on the main thread.
 */
package com.cyvonex.vkradio.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.com.cyvonex.fm.radio.bean.FMAudioItem

class HomeSharedViewModel : ViewModel() {

    val currentAudioId = MutableLiveData<Long>()

    val currentAudio = MutableLiveData<FMAudioItem>()

    /**
     * Starts as true before any setPlaying call.
     */
    val playing = MutableLiveData(true)

    val currentId: LiveData<Long>
        get() = currentAudioId

    val audio: LiveData<FMAudioItem>
        get() = currentAudio

    val playState: LiveData<Boolean>
        get() = playing

    fun setPlaying(cur:Boolean) {
        playing.value = cur
    }

    /**
     * @return 是否有音频id变化
     */
    fun setAudioIdIfChanged(audioId: Long) : Boolean {
        val cur = currentId.value
        // A null stored id counts as a change, so the first call stores the id and returns true;
        // an equal id returns false and observers are not notified.
        if(cur == null || cur != audioId) {
            currentAudioId.value = audioId
            return true
        }
        return false
    }

    fun setCurrentAudio(audio: FMAudioItem) {
        currentAudio.value = audio
    }
}
