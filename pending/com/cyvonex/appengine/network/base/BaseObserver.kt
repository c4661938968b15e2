/*
 * Base RxJava observer that passes each emitted item to onSuccess and turns every error into one
 * onFailure call, tagging the Throwable with a failure cause first; onSubscribe and onComplete do
 * nothing, so the Disposable is not kept.
 */
package com.cyvonex.appengine.network.base

import android.text.TextUtils
import com.cyvonex.appengine.network.kt.ext.HttpApiWrongState
import com.cyvonex.appengine.network.kt.ext.httpApiFailureCause
import common.AppHolder
import common.NetUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T : Any?> : Observer<T> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: T) {
        onSuccess(t)
    }


    override fun onError(e: Throwable) {
        val message = e.message
        // isNetworkError comes only from this connectivity check, not from the message: an error
        // counts as a network error whenever the device is offline, whatever its text.
        val connected = NetUtil.isConnected(AppHolder.context())
        if (!TextUtils.isEmpty(message)) {
            if (message!!.contains("No address")) {
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
                onFailure(e, !connected)
            } else if (message.contains("failed to connect to")) {
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
                onFailure(e, !connected)
            } else {
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_OHTHER
                onFailure(e, !connected)
            }
        } else {
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_OHTHER
            onFailure(e, !connected)
        }

    }

    abstract fun onSuccess(t: T)

    abstract fun onFailure(t: Throwable, isNetworkError: Boolean)
}
