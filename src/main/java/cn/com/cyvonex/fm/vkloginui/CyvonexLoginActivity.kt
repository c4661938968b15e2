/*
 * Starts login through a separate authorization app and finishes it with the code that comes back.
 * onCreate opens a custom-scheme link that carries the configured client id. The returned code
 * arrives only through onNewIntent, and it is exchanged through AccountRepository while a loading
 * dialog shows. Success or failure sets the result, records a tracking event and closes the page.
 * Closing also happens when AccountManager reports LOGIN, or when the user taps the content after
 * two seconds.
 */
package cn.com.cyvonex.fm.vkloginui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.cyvonex.vkradio.account.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver

import com.cyvonex.appengine.vklog.bean.VKAEBean

import util.DialogFactory
import util.StatusBarHelper

import tracking.EventTracker

/**
 * CYVONEX 登录页面
 */
open class CyvonexLoginActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra read in onCreate into loginFrom, which is later reported as the tracking event's
         * type.
         */
        val fromKey = "from"
        val oneLoginKey = "oneLogin"

        /**
         * 授权登录的url
         */
        val authorizeUrl = "vkparent:/app/loginauthorize"

        /**
         * Lives in the companion object, so every instance shares it; each instance removes only
         * its own tapToDismissTask in onDestroy.
         */
        val mainHandler = Handler(Looper.getMainLooper())
    }

    private var loginFrom: String? = null
    private var loadingDialog: Dialog? = null
    /**
     * Holds the last code taken from onNewIntent; it starts as an empty string, not null.
     */
    var code: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent, and the tracked type is then null as well.
        loginFrom = intent.getStringExtra(fromKey)
        setupStatusBar()
        // Called on every onCreate, so a recreated activity opens the authorization app again.
        CyvonexLogin()
        mainHandler.postDelayed(tapToDismissTask, 2000)
        // Bound to this activity's lifecycle, so any LOGIN state closes the page, even one not
        // caused by this page's exchange.
        AccountManager.getLoginState().observe(this) { state: AccountState -> onLoginStateChanged(state) }
    }

    /**
     * 唤起vkparent:/app/loginauthorize
     */
    fun CyvonexLogin() {
        // Any exception from building or starting the intent, such as no app handling the scheme,
        // is swallowed, and the page stays open with nothing launched.
        try {
            val uri =
                Uri.parse(authorizeUrl).buildUpon()
                    .appendQueryParameter(
                        "client_id",
                        AccountConfig.clientId
                    )
                    .build()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (ignore: Exception) {
        }
    }

    private val tapToDismissTask = Runnable {
        setupContentClick()
    }

    private fun setupContentClick() {
        // android.R.id.content is the root frame, so only taps that no child view consumes reach
        // this listener.
        findViewById<View>(android.R.id.content).setOnClickListener { v ->
            onContentClick(
                v
            )
        }
    }

    private fun onContentClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        // Cancels the pending task if the page closes within two seconds, and dismisses the dialog
        // before the window goes away.
        mainHandler.removeCallbacks(tapToDismissTask)
        hideLoading()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The companion app's authorization code; without one nothing is sent.
        code = intent?.getStringExtra("code")
        if (!TextUtils.isEmpty(code)) {
            loginByCYVONEX(code)
        }
    }

    /**
     * 登录状态监听
     */
    private fun onLoginStateChanged(state: AccountState) {
        if (AccountState.LOGIN == state) {
            hideLoading()
            finish()
        }
    }

    private fun setupStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarHelper.setLightStatusBar(this, true)
    }

    private fun showToastOf(text: String) {
        val toast = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT)
        toast.setText(text)
        toast.show()
    }

    private fun hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    private fun showLoading() {
        // The first call only creates the dialog through DialogFactory; later calls show the same
        // instance again.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(this)
        } else {
            loadingDialog!!.show()
        }
    }

    fun loginByCYVONEX(thirdPartyCode: String?) {
        showLoading()
        // A null code is sent as an empty string.
        AccountRepository.get(this)
            .appThirdPartAuthorizeLogin(thirdPartyCode ?: "")
            .observe(this, object : NetResultObserver() {
                override fun onFailure(code: Int, message: String?) {
                    hideLoading()
                    // -101: 网络异常
                    if (code == -101) {
                        showToastOf("网络异常，请检查WiFi网络或移动网络")
                    } else {
                        showToastOf(if (TextUtils.isEmpty(message)) "登录失败" else message!!)
                    }
                    // The failure code itself becomes the result code; success passes 0.
                    setResult(code)
                    // 登录失败埋点
                    trackCYVONEXLoginResult(false, code)
                    finish()
                }

                override fun onSuccess() {
                    hideLoading()
                    setResult(0)
                    // 登录成功埋点
                    trackCYVONEXLoginResult(true, 0)
                    finish()
                }
            })
    }

    /**
     * vipkid主app登录结果埋点
     */
    private fun trackCYVONEXLoginResult(result: Boolean, errorCode: Int) {
        val bean = VKAEBean()
        bean.page_type = "page_trigger_viptrack" //触发页面
        bean.event_id = "aelogin_loginWithCYVONEX_loginWithCYVONEXResult"
        bean.message = if (result) "成功" else "失败" //登录结果
        bean.type = loginFrom
        // Sent as a string, for example "-101" for a network failure and "0" for success.
        bean.code = errorCode.toString() //返回状态码
        EventTracker.track(bean)
    }
}
