/*
 * Checks every OkHttp response for status 401 and, on the first one, starts the account pre-logout
 * on the main thread. The shared loginJumping flag blocks further triggers until ten seconds after
 * that flow was launched.
 */
package cn.com.cyvonex.fm.radio.http

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.cyvonex.app.net.helper.NetHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 未授权拦截器
 */
class UnAuthenticationInterceptor : Interceptor {
    companion object {
        const val TAG = "UnAuthenticationInterceptor"
        var loginJumping = false
        const val HTTP_UN_AUTH_CODE = 401 //UnAuthentication
    }

    /**
     * Synchronized on this interceptor, so concurrent 401 responses seen by the same instance
     * cannot both find the flag false.
     */
    @Synchronized
    @SuppressLint("WrongConstant")
    fun goLogin() {
        // 避免重复触发登录成功之后没有重置了标记位
        if (!loginJumping) {
            loginJumping = true
            MainScope().launch {
                LogUtils.log("OneLoginActivity", "start jump" + Thread.currentThread())
                NetHelper.getInstance().invokeAccountPreLogout()
                // 10 秒后重置标记位
                Handler(Looper.getMainLooper()).postDelayed(
                    { loginJumping = false }, 10000
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The response is returned unchanged, 401 included; the logout is only a side effect.
        var response = chain.proceed(chain.request())
        //如果返回码是401表未认证
        if (response.code() == HTTP_UN_AUTH_CODE) {
            LogUtils.log("OneLoginActivity", "401:$response")
            goLogin()
        }
        return response
    }
}
