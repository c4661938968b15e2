/*
 * Wraps the AccountManager2 singleton as one app-wide entry point for the signed-in parent, their
 * kids, the session token and login routing. A session counts as logged in only when
 * AccountManager2 holds both loginInfo and mineInfo. parentId, loginInfo, token, checkLogin and
 * navigateToLogin apply that check, while the kid getters read AccountManager2 directly. saveLogin
 * sets both values before persisting, so the check passes right after it. checkLogin and
 * navigateToLogin route through RouterUtil when the check fails.
 */
package account

import account2.AccountManager2
import account2.ChannelManager
import android.content.Context
import android.content.Intent
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.cyvonex.study.database.bean.KidBinding
import com.cyvonex.study.database.bean.Kids
import com.cyvonex.study.database.bean.LoginInfo
import com.cyvonex.study.database.bean.MineInfo
import com.cyvonex.study.network.HttpUrlUtil
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.RouterConfig
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.study.utils.SharePreUtil

/**
 * 账号管理
 */

object AccountHelper:Thread(){

    val kids: List<Kids>?
        get() = AccountManager2.getInstance().kids
    val kidBindings: List<KidBinding>?
        get() = AccountManager2.getInstance().kidBindings

    /**
     * Returns whatever AccountManager2's switchKid reports for the given position.
     */
    fun hasKidAt(pos: Int): Boolean {
        return AccountManager2.getInstance().switchKid(pos)
    }

    val loginUrl: String
        get() {
            // Later assignments override earlier ones. With a debug build whose serverAdress
            // contains "pre", this URL is replaced by the next one. Any release build ends with
            // the https form whatever serverAdress holds.
            var url = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=http%3a%2f%2f" + HttpUrlUtil.serverAdress + "-lc.study-qa.example%2fentry%2flogincenter%3fappId%3dYOUR_APP_ID%26activityCode%3d" + ChannelManager.getInstance().getChannel()
            if (HttpUrlUtil.serverAdress.contains("pre")) {
                url = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=http%3a%2f%2f" + HttpUrlUtil.serverAdress + "-lc.study.example%2fentry%2flogincenter%3fappId%3dYOUR_APP_ID%26activityCode%3d" + ChannelManager.getInstance().getChannel()
            }

            // This check runs last, so a debug serverAdress containing both "pre" and "online"
            // still yields the https online URL.
            if (!ApplicationHelper.isDebug() || HttpUrlUtil.serverAdress.contains("online")) {
                url = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=https%3a%2f%2flc.study.example%2fentry%2flogincenter%3fappId%3dYOUR_APP_ID%26activityCode%3d" + ChannelManager.getInstance().getChannel()
            }
            return url
        }

    val currentKid: Kids?
        get() = AccountManager2.getInstance().currentKid

    /**
     * Together these flags open the target as the root of a new task and clear the existing back
     * stack, so back cannot return to the previous screens.
     */
    val navigationFlags: Int
        get() = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    val parentId: String?
        get() {
            var parentId: String? = null
            if (AccountManager2.getInstance().loginInfo != null && AccountManager2.getInstance().mineInfo != null) {
                // toString is called on a nullable result, so a missing parent or id gives the
                // text "null" rather than a null reference.
                parentId = AccountManager2.getInstance().mineInfo?.getParent()?.getId().toString()
            }
            return parentId
        }

        /**
         * With no current kid this gives 0L, but a current kid without an inner kid or id gives
         * null. There is no login check here.
         */
        val currentKidId: Long?
        get() = if (AccountManager2.getInstance().currentKid != null) AccountManager2.getInstance().currentKid!!.getKid()?.getId() else 0L

    val loginInfo: LoginInfo?
        get() {
            return if (AccountManager2.getInstance().loginInfo != null && AccountManager2.getInstance().mineInfo != null) AccountManager2.getInstance().loginInfo else null
        }

    val token: String?
        get() {
            // Yields null unless both loginInfo and mineInfo are present, even if a token was
            // stored.
            return if (AccountManager2.getInstance().loginInfo != null && AccountManager2.getInstance().mineInfo != null) AccountManager2.getInstance().loginInfo?.getToken() else null
        }

    /**
     * 检查是否登陆
     */
    val isLoggedIn: Boolean
        get() = checkLogin(false)

    /**
     * 检查是否登陆，若未登陆且 redirect 为 true 则跳转到登陆界面
     */
    fun checkLogin(redirect: Boolean): Boolean {
        if (AccountManager2.getInstance().loginInfo != null && AccountManager2.getInstance().mineInfo != null) {
            return true
        }
        //登陆开关为1时跳转到免费资源页，否则跳转到登录页
        val openSwitch = SharePreUtil.getStringData(ApplicationHelper.mAppContext, "LOGIN_SWITCH", "0")
        val url = if (openSwitch == "1") "/user/freeResources" else "/account/login"
        if (redirect) {
            RouterUtil.CustomInstance().build(url).withFlags(navigationFlags).navigation()
        }
        return false
    }

    fun clearAccount() {
        AccountManager2.getInstance().logout()
    }

    /**
     * 存取登陆后的登陆信息接口
     */
    fun saveLogin(token: LoginInfo, mineInfo: MineInfo, mode: Int): Boolean {
        // Both in-memory values are set before saveUser, so they stay in place even if saveUser
        // returns false.
        AccountManager2.getInstance().setLoginInfo(token)
        AccountManager2.getInstance().setMineInfo(mineInfo)
        return AccountManager2.getInstance().saveUser(token, mineInfo, mode)
    }

    /**
     * 跳转到登录页面
     */
    fun navigateToLogin() {
        // Does nothing for an already logged-in session.
        if (AccountManager2.getInstance().loginInfo != null && AccountManager2.getInstance().mineInfo != null) {
            return
        }
        // The native login screen opens only in debug builds with the loginNative flag set.
        // Otherwise the hybrid web page at loginUrl opens.
        if (SharePreUtil.getBooleanData(ApplicationHelper.getmAppContext(), "loginNative", false) && ApplicationHelper.isDebug()) {
            RouterUtil.navigation(RouterConfig.user.login, ApplicationHelper.getmAppContext())
        } else {
            RouterUtil.navigation(loginUrl, ApplicationHelper.getmAppContext())
        }

    }

    /**
     * 刷新登录用户的数据
     */
    fun saveMineInfo(mineInfo: MineInfo) {
        AccountManager2.getInstance().refreshUser(mineInfo)
    }

    /**
     * Writes the signed-in session's account (vklogincore AccountManager) through its caches
     * again, so the local account follows it.
     */
    @JvmStatic
    fun syncAccount(context: Context) {
        // Does nothing when getAccountInfo returns null.
        AccountManager.getAccountInfo()?.let { AccountManager.setAccountInfoOnly(it) }
    }

    @JvmStatic
    fun syncToken(context: Context, token: String?) {
        // Stores the token under the "Authorization" key, passing null through unchanged.
        SharePreUtil.saveStringData(context, "Authorization", token)
    }

}
