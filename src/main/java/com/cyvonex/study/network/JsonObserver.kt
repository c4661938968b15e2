/*
 * Base RxJava Observer that turns each item or error from a request stream into onSuccess or
 * onFailure callbacks. onNext reads every emitted item as a BaseModleNoinfo and routes it by its
 * code. onError sorts the throwable by its message, tags it with an httpApiFailureCause and
 * reports whether the device has no connection. Subclasses implement onSuccess and onFailure, and
 * may override onBusnessFailure.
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

abstract class JsonObserver<T> : Observer<T>
{
    /**
     * Fixed at true, so the error toasts in onError and onNext are shown whenever their branch is
     * reached.
     */
    val mIsShowErrorToast = true
    val cm: Context = ApplicationHelper.getmAppContext()

    abstract fun onSuccess(t: T)
    /**
     * Every call in this class passes its own Throwable, so the default is used only when a
     * subclass calls onFailure without one.
     */
    abstract fun onFailure(e: Throwable = Throwable("STATE_CODE != 200"), isNoNetWork: Boolean)
    open fun onBusnessFailure(t: T) = Unit

    override fun onError(e: Throwable) {
        val errMsg = e.message
        // A message containing "No address" shows a toast and one containing "failed to connect
        // to" does not; both are tagged FAILURE_CAUSE_NO_NET, while a null or empty message falls
        // through to FAILURE_CAUSE_OHTHER.
        if (TextUtils.isEmpty(errMsg).not()) {
            if (errMsg!!.contains("No address")) {
                if (mIsShowErrorToast) {
                    ToastHelper.showShort(cm, cm.getString(R.string.base_no_address))
                }
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
                // The isNoNetWork argument is true exactly when hasNetWorkConection() returns
                // false.
                if (NetWorkUtils.hasNetWorkConection()) {
                    onFailure(e, false)
                } else {
                    onFailure(e, true)
                }
                return
            } else if (errMsg.contains("failed to connect to")) {
                e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_NET
                if (NetWorkUtils.hasNetWorkConection()) {
                    onFailure(e, false)
                } else {
                    onFailure(e, true)
                }
                return
            }
        }
        e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_OHTHER
        if (NetWorkUtils.hasNetWorkConection()) {
            onFailure(e, false)
        } else {
            onFailure(e, true)
        }
    }

    override fun onNext(t: T) {
        // The cast requires every T to be a BaseModleNoinfo, or it throws ClassCastException. A
        // code other than JSON_SUCCESS skips onSuccess: onFailure gets a new Throwable tagged
        // FAILURE_CAUSE_WRONGSTATE with isNoNetWork false, and then onBusnessFailure gets the
        // item.
        if ((t as BaseModleNoinfo).code != StateCode.JSON_SUCCESS) {
            if (mIsShowErrorToast) {
                // A null msg leaves the tip string shown on its own.
                ToastHelper.showShort(cm, cm.getString(R.string.base_data_error_tip) + (t.msg ?: ""))
            }
            val e = Throwable()
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
            onFailure(e, false)
            onBusnessFailure(t)
            return
        }

        if (t is BaseModle<*>) {
            t.data
        }

        onSuccess(t)
    }
}
