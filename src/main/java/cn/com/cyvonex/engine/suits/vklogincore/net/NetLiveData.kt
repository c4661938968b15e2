/*
 * LiveData that runs one Rx request when it first gains an active observer and publishes the
 * outcome as a NetResult. Every outcome is also reported to APMTrack with the url, verifyType,
 * countryCode and alias given at construction. BaseProccessor maps the stream into the success and
 * failure callbacks below.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import com.cyvonex.vkradio.account.net.BaseModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class NetLiveData<T>(
    val observable: Observable<BaseModel<T>>,
    val url: String,
    val verifyType: String? = null,
    val countryCode: String? = null,
    val alias: String? = null
) : LiveData<NetResult<T>>() {
    private var disposable: Disposable? = null
    private var observers: MutableSet<androidx.lifecycle.Observer<in NetResult<T>>> = linkedSetOf()
    override fun observe(
        owner: LifecycleOwner,
        observer: androidx.lifecycle.Observer<in NetResult<T>>
    ) {
        super.observe(owner, observer)
        observers.add(observer)
    }

    override fun observeForever(observer: androidx.lifecycle.Observer<in NetResult<T>>) {
        super.observeForever(observer)
        observers.add(observer)
    }

    override fun onActive() {
        // Subscribes only when no subscription is held or the held one reports disposed. An
        // observer that becomes active again while the request is still held therefore does not
        // start a second request.
        if (null == disposable || disposable?.isDisposed == true) {
            observable.subscribe(object : BaseProccessor<T>() {
                override fun onSuccess(data: T?) {
                    val result = NetResult(isSuccess = true, data = data)
                    // setValue must run on the main thread, so the observable has to deliver its
                    // result there.
                    setValue(result)
                    APMTrack.business(url, verifyType, 200, countryCode = countryCode, alias = alias)
                }

                override fun onFailure(code: Int, msg: String?) {
                    val result = NetResult<T>(false)
                    result.code = code
                    result.msg = msg
                    setValue(result)
                    APMTrack.businessError(url, verifyType, code, msg, countryCode, alias)
                }

                override fun onHttpException(code: Int, e: Throwable) {
                    val result = NetResult<T>(false)
                    // Observers see -102 with an empty message, while APMTrack receives the real
                    // HTTP status and the exception message.
                    result.code = -102
                    result.msg = ""
                    setValue(result)
                    APMTrack.businessError(url, verifyType, code, e.message, countryCode, alias)
                }

                override fun onSubscribe(d: Disposable?) {
                    super.onSubscribe(d)
                    disposable = d
                }

                override fun onComplete() {
                }
            })
        }
    }

}
