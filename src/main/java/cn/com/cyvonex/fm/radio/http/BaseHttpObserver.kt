/*
 * Turns an RxJava stream of server responses into success or failure callbacks for subclasses.
 * onNext routes any response whose code is not StateCode.STATE_SUCCESS to onFailure and then
 * onWrongState, and all others to onSuccess. onError tags the throwable with a failure cause and
 * sets isNetworkBroken from NetWorkUtils' connectivity check. Every failure reaches onFailure
 * through onFailedWithSensor.
 */
package cn.com.cyvonex.fm.radio.http

import android.content.Context
import android.text.TextUtils
import com.cyvonex.study.network.BaseModle
import com.cyvonex.study.network.BaseModleNoinfo
import com.cyvonex.study.network.StateCode
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.HttpApiWrongState
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.httpApiFailureCause
import io.reactivex.Observer

abstract class BaseHttpObserver<T> : Observer<T> {

    val context: Context

    internal val enabled: Boolean

    init {
        this.context = ApplicationHelper.getmAppContext()
        enabled = true
    }

    /**
     * Runs after the failure callback for a non-success code, so subclasses can still read the
     * response body; empty by default.
     */
    internal open fun onWrongState(baseModule: T) {}

    abstract fun onSuccess(baseModule: T)

    //子类实现
    internal abstract fun onFailure(
        e: Throwable = Throwable("STATE_CODE != 200"),
        isNetworkBroken: Boolean
    )

    /**
     * 错误集体回调
     *
     * @param e
     */
    fun onFailedWithSensor(
        e: Throwable = Throwable("STATE_CODE != 200"),
        isNetworkBroken: Boolean
    ) {
        onFailure(e, isNetworkBroken)
    }

    /**
     * Messages containing "No address" or "failed to connect to" are tagged FAILURE_CAUSE_NO_NET,
     * and any other error FAILURE_CAUSE_OHTHER. In every branch, isNetworkBroken is true only when
     * hasNetWorkConection reports no connection.
     */
    override fun onError(e: Throwable) {
        val message: String? = e.message

        if (!TextUtils.isEmpty(message)) {
            if (message?.contains("No address") == true) {
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
                if (!NetWorkUtils.hasNetWorkConection()) {
                    onFailedWithSensor(e, true)
                } else {
                    onFailedWithSensor(e, false)
                }
                return
            }
            if (message?.contains("failed to connect to") == true) {
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
                if (!NetWorkUtils.hasNetWorkConection()) {
                    onFailedWithSensor(e, true)
                } else {
                    onFailedWithSensor(e, false)
                }
                return
            }
        }
        e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_OHTHER
        if (NetWorkUtils.hasNetWorkConection()) {
            onFailedWithSensor(e, false)
        } else {
            onFailedWithSensor(e, true)
        }
    }

    override fun onNext(baseModule: T) {
        // 状态码不为200，错误回调
        val code = (baseModule as BaseModleNoinfo).code
        if (code != StateCode.STATE_SUCCESS) {
            // The throwable has no message, only the FAILURE_CAUSE_WRONGSTATE tag. isNetworkBroken
            // is false because a response did arrive.
            val e = Throwable()
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
            onFailedWithSensor(e, false)
            onWrongState(baseModule)
            return
        }

        if (baseModule is BaseModle<*>) {
            val data = baseModule.data
        }

        //成功回调
        onSuccess(baseModule)
    }
}
