/*
 * Outcome of one request, and code defaults to -102 until set.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

data class NetResult<T>(
    val isSuccess: Boolean, var code: Int = -102,
    var msg: String? = null, var data: T? = null
)
