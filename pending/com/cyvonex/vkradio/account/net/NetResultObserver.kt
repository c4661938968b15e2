/*
 * Observer that sends a successful Resource to onSuccess, without its data, and any other Resource
 * to onFailure with its code and message.
 */
package com.cyvonex.vkradio.account.net

import androidx.lifecycle.Observer
import id.Resource

/**
 * 按结果是否成功分发到 [onSuccess] 或 [onFailure]
 */
abstract class NetResultObserver : Observer<Resource<*>> {

    override fun onChanged(netResult: Resource<*>) {
        if (netResult.isSuccess) {
            onSuccess()
        } else {
            onFailure(netResult.code, netResult.msg)
        }
    }

    abstract fun onFailure(code: Int, msg: String?)

    abstract fun onSuccess()
}
