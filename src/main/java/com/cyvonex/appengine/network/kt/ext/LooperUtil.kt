/*
 * Tells whether the calling thread is the Android main thread.
 */
package com.cyvonex.appengine.network.kt.ext

import android.os.Looper

/**
 * 当前线程是否是UI主线程
 */
fun currentThreadIsMainThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}
