/*
 * Login runs the caller's lambda; logout clears account info through AccountManager.
 */
package cn.com.cyvonex.engine.suits.vklogincore

object AccountController {

    fun login(login: () -> Unit) {
        login.invoke()
    }

    fun logout() {
        AccountManager.clearAccountInfo()
    }
}
