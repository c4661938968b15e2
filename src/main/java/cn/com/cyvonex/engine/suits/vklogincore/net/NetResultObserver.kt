/*
 * Lifecycle observer that routes each NetResult either to onSuccess, dropping the payload, or to
 * onFailure with its code and message.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

abstract class NetResultObserver : androidx.lifecycle.Observer<NetResult<*>> {
    abstract fun onSuccess()
    abstract fun onFailure(code: Int, msg: String?)

    override fun onChanged(netResult: NetResult<*>) {
        if (netResult.isSuccess) {
            onSuccess()
        } else {
            onFailure(netResult.code, netResult.msg)
        }
    }
}
