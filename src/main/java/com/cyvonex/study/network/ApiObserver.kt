/*
 * Adapts an RxJava Observer to API responses. onNext checks the response code: successes go to
 * onSuccess, and other codes go through an error toast, onFailedWithSensor and onBusnessFailure.
 * onError sorts transport errors by message text into a failure cause stored on the throwable,
 * then reports through onFailedWithSensor. That method logs to NetSensorUtils before calling
 * onFailure. Subclasses supply onSuccess, onFailure and the remaining Observer callbacks.
 */
package com.cyvonex.study.network

import android.content.Context
import android.text.TextUtils
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.HttpApiWrongState
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.ToastHelper
import com.cyvonex.study.utils.httpApiFailureCause
import io.reactivex.Observer

abstract class ApiObserver<T> : Observer<T> {
    /**
     * Fixed at true, so both the business-error toast and the "No address" toast are always shown.
     */
    val mIsShowErrorToast = true
    val cm: Context = ApplicationHelper.getmAppContext()
    abstract fun onSuccess(result: T)
    abstract fun onFailure(throwable: Throwable = Throwable("STATE_CODE != 200"), flag: Boolean)

    override fun onNext(t: T) {
        // Every emitted value must be a BaseModleNoinfo, because any other type throws
        // ClassCastException here.
        val result = t as BaseModleNoinfo
        if (result.code == StateCode.STATE_SUCCESS) {
            if (t is BaseModle<*>) {
                when (t) {
                    is BaseModle<*> -> t.getData()
                }
            }
            onSuccess(t)
        } else {
            if (mIsShowErrorToast) {
                // The toast shows the tip string followed by the server msg, and a null msg
                // appends nothing.
                ToastHelper.showShort(cm, StringBuilder(cm.getString(R.string.base_data_error_tip)).append(if (result.msg != null) result.msg else "").toString())
            }
            val e = Throwable()
            // This throwable has no message, so the sensor line reads "null http cause" followed
            // by the wrong-state cause.
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
            // Wrong-state replies are always reported as online, and onBusnessFailure gets the raw
            // response only after onFailure has run.
            onFailedWithSensor(e, false)
            onBusnessFailure(t)
        }
    }

    override fun onError(e: Throwable) {
        val errMsg = e.message
        if (!TextUtils.isEmpty(errMsg)) {
            if (errMsg!!.contains("No address")) {
                if (mIsShowErrorToast) {
                    ToastHelper.showShort(cm, cm.getString(R.string.base_no_address))
                }
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
                // The offline flag comes from a live connectivity check, not from the error text.
                if (!NetWorkUtils.hasNetWorkConection()) {
                    onFailedWithSensor(e, true)
                } else {
                    onFailedWithSensor(e, false)
                }
                return
            } else if (errMsg.contains("failed to connect to")) {
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
                if (!NetWorkUtils.hasNetWorkConection()) {
                    onFailedWithSensor(e, true)
                } else {
                    onFailedWithSensor(e, false)
                }
                return
            }
        }
        // This is reached when the message is null, empty or matches neither pattern.
        e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_OHTHER
        if (!NetWorkUtils.hasNetWorkConection()) {
            onFailedWithSensor(e, true)
        } else {
            onFailedWithSensor(e, false)
        }
    }

    /**
     * @param blnIsOffLine true=是否离线.false=在线
     */
    fun onFailedWithSensor(e: Throwable = Throwable("STATE_CODE != 200"), blnIsOffLine: Boolean) {
        // For example, a "timeout" error becomes "timeout http cause" followed by the cause value.
        NetSensorUtils.onNetError(this, blnIsOffLine, "${e.message} http cause${e.httpApiFailureCause}")
        onFailure(e, blnIsOffLine)
    }

    /**
     * 业务逻辑失败(非网络错误)
     */
    open fun onBusnessFailure(t: T) {

    }
}
