/*
 * A WeChat login screen built on WXLoginCoreActivity, which calls its hooks for the loading
 * dialog, failure messages, the WeChat authorization request and the move to phone binding. The
 * page closes when AccountManager reports LOGIN, or on a tap after two seconds. It uses its own
 * per-instance Handler for the delayed task.
 */
package cn.com.cyvonex.fm.vkloginui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.cyvonex.vkradio.account.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXLoginCoreActivity

import util.DialogFactory
import util.StatusBarHelper

import wechat.WxEventHandler

class WXLoginUIActivity : WXLoginCoreActivity() {

    private var loadingDialog: Dialog? = null
    /**
     * One Handler per instance, unlike the shared one on the CYVONEX page.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        // As on the CYVONEX login page, tap-to-close is armed only after two seconds.
        mainHandler.postDelayed(tapToDismissTask, 2000)
        AccountManager.getLoginState().observe(this) { state: AccountState -> onLoginStateChanged(state) }
    }

    fun setupStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarHelper.setLightStatusBar(this, true)
    }

    private val tapToDismissTask = Runnable {
        setupContentClick()
    }

    private fun setupContentClick() {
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
        // Removes the pending task so it cannot run after a close within two seconds.
        mainHandler.removeCallbacks(tapToDismissTask)
        super.onDestroy()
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

    /**
     * Passes the third-party code to MobileBindActivity as the "thirdPartyCode" extra. This page
     * stays open underneath.
     */
    override fun toBind(thirdPartyCode: String?) {
        val intent = Intent(this, MobileBindActivity::class.java)
        intent.putExtra("thirdPartyCode", thirdPartyCode)
        startActivity(intent)
        // 取消动画
        overridePendingTransition(0, 0)
    }

    override fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    override fun showLoading() {
        // The first call only creates the dialog through DialogFactory; later calls show the same
        // instance again.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(this)
        } else {
            loadingDialog!!.show()
        }
    }

    override fun handleFailure(errMsg: String) {
        // The message from the base class is shown as it is.
        showToastOf(errMsg)
    }

    /**
     * 微信登录授权
     */
    override fun WXLogin() {
        // Each call builds a new WxEventHandler and sends the request with this activity.
        val eventHandler = WxEventHandler()
        eventHandler.sendReq(this)
    }

    private fun showToastOf(text: String) {
        val toast = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT)
        // The text is set again after makeText.
        toast.setText(text)
        toast.show()
    }
}
