/*
 * Exposes a network request, given as an Rx Observable of BaseModel responses, as LiveData that
 * holds a Resource. When the LiveData becomes active, onActive subscribes through a NetCallback
 * and keeps the Disposable. Each outcome then becomes the LiveData value. A success carries the
 * data, a failure carries the server's code and message, and an error becomes a failed Resource
 * with code -102. While the earlier subscription is still live, a later activation does not
 * subscribe again.
 */
package com.cyvonex.vkradio.account.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.Observable
import id.NetCallback
import id.Resource
import io.reactivex.disposables.Disposable

/**
 * 变为活跃时订阅网络请求，并把结果以 [Resource] 分发给观察者
 */
class NetLiveData<T>(
    val observable: Observable<BaseModel<T>>,
    val url: String,
    val verifyType: String? = null,
    val countryCode: String? = null,
    val alias: String? = null
) : LiveData<Resource<T?>>() {

    /**
     * Every observer added through observe or observeForever is also added here; a set keeps each
     * observer once.
     */
    private val observers = mutableSetOf<Observer<in Resource<T?>>>()
    /**
     * Set in onSubscribe and read by onActive to decide whether a request is already running.
     */
    private var subscription: Disposable? = null


    override fun observe(owner: LifecycleOwner, observer: Observer<in Resource<T?>>) {
        super.observe(owner, observer)
        observers.add(observer)
    }

    override fun observeForever(observer: Observer<in Resource<T?>>) {
        super.observeForever(observer)
        observers.add(observer)
    }

    override fun onActive() {
        // If the subscription is still open, the pending request will still post its result, so no
        // second request is made; a disposed or never-set subscription lets the request run again.
        if (subscription != null && !subscription!!.isDisposed) return

        observable.subscribe(object : NetCallback<T>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                subscription = d
            }

            override fun onSuccess(data: T?) {
                // A success is flagged true even when data is null.
                value = Resource(true, data = data)
            }

            override fun onComplete() {
            }

            override fun onFailure(code: Int, msg: String?) {
                val result = Resource<T?>(false)
                result.code = code
                result.msg = msg
                value = result
            }

            override fun onError(code: Int, error: Throwable) {
                val result = Resource<T?>(false)
                // The incoming code and Throwable are not passed on; every error reaches observers
                // as code -102 with an empty message.
                result.code = -102
                result.msg = ""
                value = result
            }
        })
    }


}
