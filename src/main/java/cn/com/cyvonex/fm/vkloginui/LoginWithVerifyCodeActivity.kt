/*
 * Runs the login screen where the user enters a phone number and a verification code. The user
 * picks a region, asks for a code by SMS or by voice call, and sends phone plus code to
 * AccountRepository. NetResultObserver instances handle the LiveData results: they close the
 * dialogs, show toasts and finish the page. A login failure with code 110111 retries the same
 * input through signUpWithVerifyCode. The page also finishes when AccountManager's login state
 * becomes LOGIN, whatever path set it. The shared AppConfig.regionCode is seeded in initViews,
 * read again in onResume, and cleared on LOGIN and in onDestroy.
 */
package cn.com.cyvonex.fm.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.cyvonex.vkradio.account.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.fm.vkloginui.view.NewClearEditText
import cn.com.cyvonex.fm.vkloginui.view.NewCountDownButton
import cn.com.cyvonex.fm.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.fm.vkloginui.view.NewRegionPhoneView
import cn.com.cyvonex.fm.vkloginui.view.OtherLoginBottomView
import cn.com.cyvonex.fm.vkloginui.view.PrivacyLayout

import com.cyvonex.app.framework.activity.BaseAppCompatActivity
import com.cyvonex.appengine.vklog.bean.VKAEBean

import router.RouterHelper2
import config.AppConfig
import navigation.NavigationHelper
import tracking.EventTracker
import util.DialogFactory
import util.StatusBarHelper
import app.dialog.ConfirmDialogHelper
import app.wechat.LoginServiceHolder
import app.wechat.WxAvailability

/**
 * Implements OtherLoginBottomView.loginIconClick so the bottom icon row built in initViews calls
 * back into touristLogin, cyvonexLogin and wxLogin.
 */
class LoginWithVerifyCodeActivity : BaseAppCompatActivity(), OtherLoginBottomView.loginIconClick {

    companion object {
        /**
         * Page label sent as the type of many tracked events and as the from extra for the Cyvonex
         * page; getPageType exposes it to other classes.
         */
        private val LOGIN_TYPE = "验证码登录"

        fun getPageType(): String {
            return LOGIN_TYPE
        }
    }

    /**
     * Dialog shown while a verification code is requested; created lazily by showLoading and
     * closed by hideLoading.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Non-cancelable dialog kept up during login and sign-up; built once by showWaitDialog and
     * reused on later calls.
     */
    private var waitDialog: Dialog? = null
    private var countDownButton: NewCountDownButton? = null
    private var getCodeWithCallText: TextView? = null
    private var loginButton: TextView? = null
    private var loginWithPasswordText: TextView? = null
    private var phoneEditText: NewPhoneEditText? = null
    private var verifyCodeEditText: NewClearEditText? = null
    private var verifyDivisionView: View? = null
    private var backButton: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var privacyLayout: PrivacyLayout? = null
    private var otherLoginLayout: LinearLayout? = null
    private var regionPhoneView: NewRegionPhoneView? = null
    private var otherLoginView: OtherLoginBottomView? = null
    /**
     * Kept so onDestroy can remove the observeForever registration, which is not bound to this
     * activity's lifecycle and would otherwise outlive it.
     */
    private var loginStateObserver: Observer<AccountState>? = null

    /**
     * Pre-fills the phone field; read from the phoneNumber extra in onCreate and again in
     * onNewIntent.
     */
    var phoneNumber: String? = null
    /**
     * Copied from AppConfig.fromSplash in onCreate; the back button is visible only when it is
     * true.
     */
    var fromSplash = false

    /**
     * The three request codes route results in onActivityResult, so they must stay distinct from
     * each other.
     */
    private val wechatRequestCode = 10001
    private val cyvonexRequestCode = 10010
    private val regionRequestCode = 10002

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RouterHelper2.get().inject(this)
        setContentView(R.layout.vklogin_activity_login_with_verify_code)
        phoneNumber = intent.getStringExtra("phoneNumber")
        fromSplash = AppConfig.fromSplash
        // The status bar is made transparent before initViews, which then offsets the title bar by
        // the status-bar height.
        initStatusBar()
        initViews()
        initListeners()
        initPrivacyListener()

        // Clears the shared region before finishing, so the next login page does not pick up this
        // one's region in initViews or onResume.
        val stateObserver = Observer<AccountState> {
            if (it === AccountState.LOGIN) {
                AppConfig.regionCode = null
                AccountManager.getLoginState().removeObservers(this)
                finish()
            }
        }
        loginStateObserver = stateObserver
        // observeForever delivers even while the page is stopped; the matching removeObserver call
        // is in onDestroy.
        AccountManager.getLoginState().observeForever(stateObserver)
        // Page-view event, sent once for each creation of the activity.
        val bean = VKAEBean()
        bean.page_type = "\$pageview"
        bean.type = LOGIN_TYPE
        bean.content_title = LoginUiConfig.subtitle
        bean.event_id = "aelogin_loginWithPhone"
        EventTracker.track(bean)
    }

    override fun onDestroy() {
        privacyLayout?.destory()
        // The state observer is removed and both dialogs are closed before super, so none of them
        // outlives the window.
        loginStateObserver?.let { AccountManager.getLoginState().removeObserver(it) }
        loginStateObserver = null
        dismissWaitDialog()
        hideLoading()
        // Clears the shared region so it does not carry over into a later login page.
        AppConfig.regionCode = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch with a new phoneNumber extra re-runs only initViews. The listeners set in
        // onCreate stay on the same view instances, and the bottom row is rebuilt after
        // removeAllViews, so it is not duplicated.
        phoneNumber = intent?.getStringExtra("phoneNumber")
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // On return to the page, any region stored in AppConfig is copied back onto the view; a
        // null or empty value leaves the view as it is.
        if (!TextUtils.isEmpty(AppConfig.regionCode)) {
            regionPhoneView?.regionCode = AppConfig.regionCode
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == wechatRequestCode) {
            // resultCode 0 is tracked as success and any other value as a failure carrying that
            // code; the Cyvonex branch below follows the same rule.
            if (resultCode == 0) {
                trackLoginSuccess("aelogin_loginWithVerify_loginWithWechatResult")
            } else {
                trackLoginFailure(resultCode, "aelogin_loginWithVerify_loginWithWechatResult")
            }
        } else if (requestCode == cyvonexRequestCode) {
            if (resultCode == 0) {
                trackLoginSuccess("aelogin_loginWithVerify_loginWithCYVONEXResult")
            } else {
                trackLoginFailure(resultCode, "aelogin_loginWithVerify_loginWithCYVONEXResult")
            }
        } else if (regionRequestCode == requestCode) {
            // The picked region goes to the view only; a null data intent keeps the current
            // region.
            if (data != null) {
                regionPhoneView?.regionCode = data.getStringExtra("regionCode")
            }
        }
    }

    /**
     * Logs in with the stored LoginUiConfig credentials and the same result observer as the code
     * login, so success finishes this page.
     */
    override fun touristLogin() {
        // loginResultObserver closes this dialog on every outcome except code 110111, where it
        // stays up until the sign-up observer closes it.
        showWaitDialog()
        AccountRepository.get(this)
            .loginWithPassword(
                LoginUiConfig.phoneNumber,
                LoginUiConfig.password,
                AccountConfig.channelId,
                AppConfig.regionCode
            )
            .observe(this, loginResultObserver)
    }

    override fun cyvonexLogin() {
        // Third-party logins are gated on the privacy checkbox; when it is unchecked, only the
        // hint is shown.
        if (privacyLayout?.isChecked == true) {
            loginWithCyvonex()
        } else {
            privacyLayout?.hintToCheckPrivacy()
        }
    }

    override fun wxLogin() {
        if (privacyLayout?.isChecked == true) {
            loginWithWechat()

            // This click event is tracked after loginWithWechat, which also tracks its own login
            // event.
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_loginWithVerify_loginWithWechat"
            EventTracker.track(bean)
        } else {
            privacyLayout?.hintToCheckPrivacy()
        }
    }

    private fun initViews() {
        val titleBar = findViewById<RelativeLayout>(R.id.sign_title_bar_layout)
        // The title bar's top margin is set to the status-bar height so the bar sits below the
        // transparent status bar.
        val lp = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = StatusBarHelper.getStatusBarHeight()
        titleBar.layoutParams = lp

        countDownButton = findViewById(R.id.txv_getcode)
        regionPhoneView = findViewById(R.id.region_phone_view)
        // The phone field is the one embedded in the region view, not a separate view of the
        // layout.
        phoneEditText = regionPhoneView?.newPhoneEditText
        verifyCodeEditText = findViewById(R.id.user_verification_code)
        verifyDivisionView = findViewById(R.id.get_verify_view_division)
        getCodeWithCallText = findViewById(R.id.btn_get_sms_verification_code_with_call)
        loginButton = findViewById(R.id.txv_login)
        progressBar = findViewById(R.id.progress_login)
        loginWithPasswordText = findViewById(R.id.txv_login_with_password)
        backButton = findViewById(R.id.img_login_verifycode_back)
        privacyLayout = findViewById(R.id.layout_privacy)
        otherLoginLayout = findViewById(R.id.layout_other_login)
        // A fresh bottom view is added after the container is cleared, so repeated initViews calls
        // keep exactly one.
        val bottomView = OtherLoginBottomView(this)
        bottomView.setIcon(this)
        otherLoginLayout?.removeAllViews()
        otherLoginLayout?.addView(bottomView)

        phoneEditText?.setText(phoneNumber)
        backButton?.visibility = if (fromSplash) View.VISIBLE else View.GONE

        // A stored shared region wins over the view's own value. The view's value is then written
        // back, so both agree afterwards, even when the shared value was empty before.
        if (!TextUtils.isEmpty(AppConfig.regionCode)) {
            regionPhoneView?.regionCode = AppConfig.regionCode
        }
        AppConfig.regionCode = regionPhoneView?.regionCode
    }

    private fun initListeners() {
        countDownButton?.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_loginWithPhone_getVerifyCode"
            bean.type = LOGIN_TYPE
            EventTracker.track(bean)

            // Sends the trimmed phoneNumber of the custom field; requestSmsVerifyCode turns null
            // into an empty string.
            val phone = phoneEditText?.phoneNumber?.trim()
            requestSmsVerifyCode(phone)
        }

        loginWithPasswordText?.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_loginWithPhone_loginWithPwd"
            EventTracker.track(bean)

            // Hands the typed phone text and the current region to the password page, which is
            // started without a result.
            val intent = Intent(it.context, LoginWithPasswordActivity::class.java)
            intent.putExtra("phoneNumber", phoneEditText?.text?.toString())
            intent.putExtra("regionCode", regionPhoneView?.regionCode)
            startActivity(intent)
        }

        getCodeWithCallText?.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_loginWithPhone_getVerifyCodeWithCall"
            bean.type = LOGIN_TYPE
            EventTracker.track(bean)
            showCallConfirmDialog()
        }

        backButton?.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_loginWithPhone_back"
            bean.type = LOGIN_TYPE
            EventTracker.track(bean)

            finish()
        }

        // The !! makes a layout without txv_login throw here instead of silently skipping the
        // listener.
        loginButton!!.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.type = LOGIN_TYPE
            bean.event_id = "aelogin_loginWithPhone_login"
            EventTracker.track(bean)

            // The keyboard is hidden before the privacy check in loginWithPhoneCode, so it closes
            // even when only the hint appears.
            hideKeyboard()
            loginWithPhoneCode()
        }

        // The delete icon shows only while the field has focus and is non-empty; losing focus
        // always hides it.
        phoneEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if ((phoneEditText?.text?.length ?: 0) > 0) {
                    phoneEditText?.setDeleteVisible(true)
                }
            } else {
                phoneEditText?.setDeleteVisible(false)
            }
        }
        phoneEditText?.setEditTextStateListener {
            // State value 5 disables the code button and sets the text to 16dp; any other value
            // enables the button at 18dp. Either way the login button state is recomputed.
            if (it != 5) {
                countDownButton?.isEnabled = true
                phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
            } else {
                countDownButton?.isEnabled = false
                phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            }

            updateLoginButtonState()
        }

        verifyCodeEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if ((verifyCodeEditText?.text?.length ?: 0) > 0) {
                    verifyCodeEditText?.setDeleteVisible(true)
                }
            } else {
                verifyCodeEditText?.setDeleteVisible(false)
            }
        }
        verifyCodeEditText?.setEditTextStateListener {
            // Same rule for the code field, except that state 5 hides the divider instead of
            // disabling a button.
            if (it != 5) {
                verifyDivisionView?.visibility = View.VISIBLE
                verifyCodeEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
            } else {
                verifyDivisionView?.visibility = View.INVISIBLE
                verifyCodeEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            }

            updateLoginButtonState()
        }

        privacyLayout?.setOnCheckedChangeListener { _, isChecked ->
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_loginWithPhone_privacyCheck"
            bean.type = LOGIN_TYPE
            // When the checkbox is hidden, the event records the default-consent text whatever
            // isChecked says.
            if (!LoginUiConfig.privacyCheckboxVisible) {
                bean.event_content = "默认同意协议"
            } else {
                if (isChecked) {
                    bean.event_content = "勾选协议"
                } else {
                    bean.event_content = "未勾选协议"
                }
            }

            EventTracker.track(bean)

            // Called on every toggle, although updateLoginButtonState itself looks only at the two
            // text fields.
            updateLoginButtonState()
        }

        regionPhoneView?.setOnRegionClickListenter {
            // Opens the region picker with the current code; its choice comes back through
            // onActivityResult under regionRequestCode.
            val intent = Intent(this, RegionSelectActivity::class.java)
            intent.putExtra("regionCode", regionPhoneView?.regionCode)
            overridePendingTransition(
                R.anim.vklogin_activity_in_from_bottom,
                R.anim.vklogin_activity_int_out_without_anim
            )
            startActivityForResult(intent, regionRequestCode)

            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.type = LOGIN_TYPE
            bean.event_id = "aelogin_loginWithPhone_countryCode"
            EventTracker.track(bean)
        }
    }

    private fun initPrivacyListener() {
        // Only the link name is tracked; position and address are not used.
        privacyLayout?.setOnPrivacyClickListener { position, name, address ->
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_loginWithVerify_pricacy"
            bean.content_title = name
            EventTracker.track(bean)
        }
    }

    private fun initStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarHelper.setDarkIcons(this, true)
        StatusBarHelper.setFitsSystemWindows(this, true)
    }

    private fun updateLoginButtonState() {
        // The button is enabled only when both trimmed fields are non-empty. Code " 12 " with
        // phone "" gives false; code "12" with any non-blank phone gives true. The privacy box is
        // not part of this check, because loginWithPhoneCode enforces it on click.
        val vAvailable = (verifyCodeEditText?.text?.trim()?.length ?: 0) > 0
        if (!vAvailable) {
            loginButton?.isEnabled = false
        } else {
            loginButton?.isEnabled = (phoneEditText?.text?.trim()?.length ?: 0) > 0
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(loginButton?.windowToken, 0)
    }

    private fun loginWithPhoneCode() {
        // The progress bar and the wait dialog appear only after the privacy check passes.
        if (privacyLayout?.isChecked == true) {
            progressBar?.visibility = View.VISIBLE
            showWaitDialog()
            val phone = phoneEditText?.phoneNumber?.trim()
            // A null phone or code is sent as an empty string. Login uses AppConfig.regionCode,
            // while the code requests use the region view's value.
            val vCode = verifyCodeEditText?.text?.toString()?.trim()

            val repository = AccountRepository.get(this)
            // Each call returns new LiveData, observed with the same loginResultObserver and
            // scoped to this activity's lifecycle.
            repository
                .loginWithverifyCode(
                    phone ?: "",
                    vCode ?: "",
                    AccountConfig.channelId,
                    AppConfig.regionCode
                )
                .observe(this, loginResultObserver)
        } else {
            privacyLayout?.hintToCheckPrivacy()
        }
    }

    private fun loginWithCyvonex() {
        val intent = Intent(this, CyvonexLoginActivity::class.java)
        // Passes this page's label as the from extra; the outcome comes back under
        // cyvonexRequestCode.
        intent.putExtra("from", LOGIN_TYPE)
        startActivityForResult(intent, cyvonexRequestCode)

        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.type = LOGIN_TYPE
        bean.event_id = "aelogin_loginWithCYVONEX_login"
        EventTracker.track(bean)
    }

    private fun loginWithWechat() {
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        // This event's type comes from OneLoginActivity.title rather than from this page's label.
        bean.type = OneLoginActivity.title
        bean.event_id = "aelogin_loginWithWechat_login"
        EventTracker.track(bean)
        // The LoginServiceHolder service is used when WxAvailability reports true and a service is
        // set; otherwise WXLoginUIActivity is started for a result. The service path sends nothing
        // to onActivityResult, so only the login state observer can close the page after it.
        if (WxAvailability.isAvailable() && LoginServiceHolder.get().service != null) {
            LoginServiceHolder.get().service.wxLogin(null)
        } else {
            val intent = Intent(this, WXLoginUIActivity::class.java)
            startActivityForResult(intent, wechatRequestCode)
        }
    }

    private fun hideLoading() {
        // Dismisses only while the dialog is showing; a dialog that was never created makes both
        // helpers no-ops.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    private fun dismissWaitDialog() {
        if (waitDialog?.isShowing == true) {
            waitDialog?.dismiss()
        }
    }

    private fun showWaitDialog() {
        // Created on first use with cancel turned off, so the back key cannot close it
        // mid-request. FLAG_ALT_FOCUSABLE_IM changes how the dialog window interacts with the soft
        // keyboard.
        if (waitDialog == null) {
            waitDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            waitDialog?.setCancelable(false)

            val window = waitDialog?.window
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }
        // The isShowing == false test skips a null dialog as well as one that is already shown.
        if (waitDialog?.isShowing == false) {
            waitDialog?.show()
        }
    }

    private fun showLoading() {
        // The first call only builds the dialog through DialogFactory. show() is called directly
        // only on later calls, after hideLoading has dismissed it.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(this)
        } else {
            loadingDialog?.show()
        }
    }

    private fun showCallConfirmDialog() {
        val phone = phoneEditText?.phoneNumber?.trim()
        // An empty phone stops here with a toast, before any dialog opens. The confirm action
        // reads the phone again in requestCallVerifyCode, and cancel and dismiss do nothing.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号")
            return
        }

        ConfirmDialogHelper.show(
            this,
            "您将收到Acme拨打的语音验证码，请注意收听",
            "确认接听",
            { _, _ ->
                requestCallVerifyCode()
            },
            "取消",  { _, _ ->
            },
            {

            }
        )
    }

    private fun requestCallVerifyCode() {
        // VerifyCodeObserver(1) marks a voice-call request for tracking; requestSmsVerifyCode
        // passes 0.
        showLoading()
        val phone = phoneEditText?.phoneNumber?.trim()
        AccountRepository.get(this)
            .getVerifyCodeWithCall(phone?:"", regionPhoneView?.regionCode)
            .observe(this, VerifyCodeObserver(1))
    }

    private fun requestSmsVerifyCode(phone: String?) {
        showLoading()
        AccountRepository.get(this)
            .getVerifyCodeWithSms(phone?:"", regionPhoneView?.regionCode)
            .observe(this, VerifyCodeObserver(0))
    }

    private fun showToast(message: String?) {
        val toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
        toast.setText(message)
        toast.show()
    }

    /**
     * A null code is stored as null in the bean.
     */
    private fun trackLoginFailure(code: Int?, eventId: String) {
        val bean = VKAEBean()
        bean.page_type = "page_trigger_viptrack"
        bean.event_id = eventId
        bean.message = "fail"
        bean.code = code?.toString()
        EventTracker.track(bean)
    }

    private fun trackLoginSuccess(eventId: String) {
        val bean = VKAEBean()
        bean.page_type = "page_trigger_viptrack"
        bean.event_id = eventId
        bean.message = "success"
        EventTracker.track(bean)
    }

    /**
     * Reports sms when the observer's type equals its smsType (0) and call otherwise, so type 1
     * from requestCallVerifyCode reports call.
     */
    fun trackVerifyCodeResult(observer: VerifyCodeObserver, code: Int?, eventId: String, message: String?) {
        val bean = VKAEBean()
        bean.page_type = "page_trigger_viptrack"
        bean.event_id = eventId
        bean.type = LOGIN_TYPE
        bean.content = if (observer.type == observer.smsType) "sms" else "call"
        bean.message = message
        bean.code = code?.toString()
        EventTracker.track(bean)
    }

    /**
     * Observer for both SMS and call code requests; it is inner so it can reach this page's views,
     * dialogs and tracking helpers.
     */
    inner class VerifyCodeObserver(val type: Int) : NetResultObserver() {

        /**
         * Compared with type in trackVerifyCodeResult; its value 0 matches requestSmsVerifyCode.
         */
        var smsType = 0

        val count =  1

        override fun onFailure(code: Int, message: String?) {
            hideLoading()

            // Code -101 shows the network-error toast and 413333 shows nothing. Any other code
            // shows the server message, or a fallback text when the message is null or empty.
            // Every failure is tracked, with a null message sent as an empty string.
            when (code) {
                -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                413333 -> {}
                else -> {
                    val msg = if (message.isNullOrEmpty()) "获取验证码失败" else message
                    showToast(msg)
                }
            }

            trackVerifyCodeResult(this, code, "aelogin_loginWithPhone_getVerifyResult", message ?: "")
        }

        override fun onSuccess() {
            hideLoading()
            // On success the resend countdown starts and the call option is hidden; nothing in
            // this page makes it visible again.
            countDownButton?.startCountDown()
            showToast("获取验证码成功")
            getCodeWithCallText?.visibility = View.GONE

            trackVerifyCodeResult(this, null, "aelogin_loginWithPhone_getVerifyResult", "")
        }
    }

    /**
     * Shared by the phone-code login and touristLogin, so both get the same success and failure
     * handling from one reused instance.
     */
    private val loginResultObserver = object : NetResultObserver() {
        override fun onSuccess() {
            val bean = VKAEBean()
            bean.page_type = "page_trigger_viptrack"
            bean.event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
            bean.type = LOGIN_TYPE
            bean.message = "成功"
            EventTracker.track(bean)

            dismissWaitDialog()
            progressBar?.visibility = View.GONE
            // The page closes here without waiting for the login state observer.
            finish()
        }

        override fun onFailure(code: Int, message: String?) {
            val bean = VKAEBean()
            bean.page_type = "page_trigger_viptrack"
            bean.event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
            bean.type = LOGIN_TYPE
            bean.code = code.toString()
            bean.message = code.toString()
            EventTracker.track(bean)

            progressBar?.visibility = View.GONE
            // On -101 and in the default branch the wait dialog is dismissed. On 110111 it stays
            // up while the same phone and code go to signUpWithVerifyCode with
            // AppConfig.defaultAge and the shared region.
            when (code) {
                -101 -> {
                    dismissWaitDialog()
                    showToast("网络异常，请检查WiFi网络或移动网络")
                }
                110111 -> {
                    val phone = phoneEditText?.phoneNumber?.trim()
                    val vCode = verifyCodeEditText?.text?.toString()?.trim()
                    AccountRepository.get(this@LoginWithVerifyCodeActivity)
                        .signUpWithVerifyCode(
                            phone ?: "", vCode ?: "",
                            AppConfig.defaultAge,
                            AppConfig.regionCode
                        )
                        .observe(this@LoginWithVerifyCodeActivity, signupObserver)
                }
                else -> {
                    dismissWaitDialog()
                    showToast(message?: "登录失败")
                }
            }
        }

        // Held inside the login observer so the 110111 branch reuses one instance. Its failure
        // path mirrors login: -101 gives the network toast, and other codes give the message or a
        // fallback.
        val signupObserver = object : NetResultObserver() {
            override fun onSuccess() {
                val bean = VKAEBean()
                bean.page_type = "page_trigger_viptrack"
                bean.event_id = "aelogin_register_registerResult"
                bean.type = LOGIN_TYPE
                bean.message = "成功"
                EventTracker.track(bean)

                progressBar?.visibility = View.GONE
                dismissWaitDialog()
                // After a successful sign-up, the page navigates through NavigationHelper with
                // argument 2, then finishes.
                NavigationHelper.navigate(this@LoginWithVerifyCodeActivity, 2)
                finish()
            }

            override fun onFailure(code: Int, message: String?) {
                val bean = VKAEBean()
                bean.page_type = "page_trigger_viptrack"
                bean.event_id = "aelogin_register_registerResult"
                bean.type = LOGIN_TYPE
                bean.message = message?: ""
                EventTracker.track(bean)

                progressBar?.visibility = View.GONE
                dismissWaitDialog()
                if (code == -101) {
                    showToast("网络异常，请检查WiFi网络或移动网络")
                } else {
                    showToast(if ((message == null || message.isEmpty())) "注册失败" else message)
                }
            }
        }
    }
}
