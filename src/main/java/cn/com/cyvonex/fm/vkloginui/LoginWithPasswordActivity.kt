/*
 * Runs the password-login screen. The user enters a phone number with a region code and a
 * password, and the login button turns on only when both fields hold non-blank text. A tap then
 * submits the credentials to AccountRepository, but only if the privacy box is checked. Every
 * login result, from this path or from touristLogin, goes to the shared loginResultObserver. It
 * hides the progress UI, shows a toast on failure, tracks the outcome and finishes the screen on
 * success. The screen also opens the verify-code, forgot-password, region, CYVONEX and WeChat
 * screens; results from those come back through onActivityResult, and the screen closes once
 * AccountManager reports LOGIN.
 */
package cn.com.cyvonex.fm.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.cyvonex.vkradio.account.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.fm.vkloginui.view.NewClearEditText
import cn.com.cyvonex.fm.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.fm.vkloginui.view.NewRegionPhoneView
import cn.com.cyvonex.fm.vkloginui.view.OtherLoginBottomView
import cn.com.cyvonex.fm.vkloginui.view.PrivacyLayout

import com.cyvonex.app.framework.activity.BaseAppCompatActivity
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

import config.AppConfig
import app.wechat.LoginServiceHolder
import app.wechat.WxAvailability
import util.StatusBarHelper
import tracking.EventTracker

/**
 * Implements OtherLoginBottomView.loginIconClick so that the icon row added in initViews calls
 * back into cyvonexLogin, wxLogin and touristLogin here.
 */
class LoginWithPasswordActivity : BaseAppCompatActivity(), OtherLoginBottomView.loginIconClick {
    private var loginButton: TextView? = null
    private var loginWithVerifyButton: TextView? = null

    /**
     * Not looked up by id: initViews takes it from regionPhoneView, so it stays null if that view
     * is missing.
     */
    private var phoneEditText: NewPhoneEditText? = null
    private var passwordEditText: NewClearEditText? = null
    private var passwordDivider: View? = null
    private var verifyCodeBackButton: ImageView? = null
    private var passwordSeeButton: ImageView? = null
    private var forgetPasswordButton: TextView? = null

    private var loginProgress: ProgressBar? = null
    private var privacyLayout: PrivacyLayout? = null

    private var regionPhoneView: NewRegionPhoneView? = null

    private var otherLoginLayout: LinearLayout? = null
    /**
     * Filled from the launching intent's "phoneNumber" extra in onCreate, before initViews copies
     * it into phoneEditText; it may be null.
     */
    private var phoneNumber: String? = null
    /**
     * Created lazily by showLoadingDialog and reused for later attempts; loginResultObserver and
     * onDestroy dismiss it.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Does nothing if no dialog exists yet or it is already hidden, so both result callbacks and
     * onDestroy can call it in any order.
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }


    /**
     * Uses the login button's window token to close the keyboard before a submit.
     */
    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            loginButton?.windowToken,
            0
        )
    }

    /**
     * Each privacy-link click goes to a new PrivacyClickListener, which only records a tracking
     * event.
     */
    private fun setupPrivacyListener() {
        privacyLayout?.setOnPrivacyClickListener(PrivacyClickListener())
    }

    /**
     * Must run after setContentView, because every lookup below reads the inflated layout.
     */
    private fun initViews() {
        val statusBarContainer = findViewById<RelativeLayout>(R.id.sign_title_bar_layout)
        val statusParams = statusBarContainer.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin equals the status-bar height because setStatusBarStyle makes the bar
        // transparent and immersive, so the title bar would otherwise sit under it.
        statusParams.topMargin = StatusBarHelper.getStatusBarHeight()
        statusBarContainer.layoutParams = statusParams

        regionPhoneView = findViewById(R.id.region_phone_view)
        phoneEditText = regionPhoneView?.getNewPhoneEditText()
        passwordEditText = findViewById(R.id.user_password)
        passwordDivider = findViewById(R.id.password_division)
        loginButton = findViewById(R.id.txv_login)
        loginWithVerifyButton = findViewById(R.id.txv_login_with_verify)
        verifyCodeBackButton = findViewById(R.id.img_login_verifycode_back)
        passwordSeeButton = findViewById(R.id.btn_password_see)
        forgetPasswordButton = findViewById(R.id.txv_forget_password)
        loginProgress = findViewById(R.id.progress_login)
        privacyLayout = findViewById(R.id.layout_privacy)
        otherLoginLayout = findViewById(R.id.layout_other_login)
        val otherLoginBottomView = OtherLoginBottomView(this)
        otherLoginBottomView.setIcon(this)
        // Clearing first means the container only ever holds this one bottom row.
        otherLoginLayout?.removeAllViews()
        otherLoginLayout?.addView(otherLoginBottomView)
        phoneEditText?.setText(phoneNumber)
        // An empty stored region code leaves the view's own default region in place.
        if (!TextUtils.isEmpty(AppConfig.regionCode)) {
            regionPhoneView?.setRegionCode(AppConfig.regionCode)
        }

    }


    /**
     * Every edit-state callback and the privacy checkbox end in refreshLoginButton, so the button
     * follows both fields as they change.
     */
    private fun initListeners() {
        loginWithVerifyButton?.setOnClickListener(View.OnClickListener { v: View? ->
            val toVerificationActivity = Intent(
                v!!.context, LoginWithVerifyCodeActivity::class.java
            )
            // Sends the field's raw text, whereas loginWithPassword submits getPhoneNumber(); this
            // screen stays open underneath.
            toVerificationActivity.putExtra(
                "phoneNumber",
                phoneEditText?.getText()?.toString()
            )
            startActivity(toVerificationActivity)
            val vkaeBean2 = VKAEBean()
            vkaeBean2.page_type = "page_click_viptrack"
            vkaeBean2.event_id = "aelogin_loginWithPhone_loginWithVerify"
            EventTracker.track(vkaeBean2)
        })

        verifyCodeBackButton?.setOnClickListener(View.OnClickListener { v: View? ->
            val vkaeBean = VKAEBean()
            vkaeBean.page_type = "page_click_viptrack"
            vkaeBean.event_id = "aelogin_loginWithPhone_back"
            vkaeBean.type = loginType
            EventTracker.track(vkaeBean)
            // Back only tracks the tap and closes the screen; no result is set.
            this@LoginWithPasswordActivity.finish()
        })

        loginButton?.setOnClickListener(View.OnClickListener { v: View? ->
            val vkaeBeanClick = VKAEBean()
            vkaeBeanClick.page_type = "page_click_viptrack"
            vkaeBeanClick.type = loginType
            vkaeBeanClick.event_id = "aelogin_loginWithPhone_login"
            EventTracker.track(vkaeBeanClick)
            // The tap is tracked before loginWithPassword checks the privacy box, so blocked
            // attempts are counted as well.
            loginWithPassword()
        })
        phoneEditText?.setOnFocusChangeListener(View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                // The delete icon shows only while the field has focus and holds text.
                if ((phoneEditText?.getText()?.length ?: 0) > 0) {
                    phoneEditText?.setDeleteVisible(true)
                }
            } else {
                phoneEditText?.setDeleteVisible(false)
            }
        })

        // 手机号码编辑状态监听
        phoneEditText?.setEditTextStateListener { actionId: Int ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            // Re-checks the login button after every editor action on the phone field.
            this@LoginWithPasswordActivity.refreshLoginButton()
        }
        passwordSeeButton?.setOnClickListener(View.OnClickListener { v: View? ->
            val password: String?
            if (passwordEditText?.getTransformationMethod() is HideReturnsTransformationMethod) {
                passwordEditText?.setTransformationMethod(PasswordTransformationMethod.getInstance())
                passwordSeeButton?.setImageResource(R.drawable.vklogin_icon_password_hide)
            } else {
                passwordEditText?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                passwordSeeButton?.setImageResource(R.drawable.vklogin_icon_password_see)
            }
            // Changing the transformation method resets the cursor, so it is put back at the end;
            // for example, "abc" puts it at index 3.
            password = passwordEditText?.getText()?.toString()
            if (passwordEditText != null && passwordEditText!!.hasFocus()
                && !TextUtils.isEmpty(password)
            ) {
                passwordEditText!!.setSelection(password?.length ?: 0)
            }
        })

        // 密码编辑编辑状态监听
        passwordEditText?.setEditTextStateListener { actionId: Int ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // The divider is hidden on IME_ACTION_NEXT and shown for any other action.
                passwordDivider?.visibility = View.INVISIBLE
            } else {
                passwordDivider?.visibility = View.VISIBLE
            }
            this@LoginWithPasswordActivity.refreshLoginButton()
        }
        passwordEditText?.setOnFocusChangeListener(View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                if ((passwordEditText?.getText()?.length ?: 0) > 0) {
                    passwordEditText?.setDeleteVisible(true)
                }
            } else {
                passwordEditText?.setDeleteVisible(false)
            }
        })
        // Checking the box does not change whether the button is enabled, since refreshLoginButton
        // ignores it; the box is enforced in loginWithPassword.
        privacyLayout?.setOnCheckedChangeListener { _, _ ->
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.type = loginType
            bean.event_id = "aelogin_loginWithPhone_privacyCheck"
            LoginUiConfig.privacyCheckboxVisible
            // Sent through VKAELogger.log with the arguments 4 and DEST_S rather than through
            // EventTracker.track.
            VKAELogger.log(bean, 4, VKAELogDest.DEST_S)
            this@LoginWithPasswordActivity.refreshLoginButton()
        }

        forgetPasswordButton?.setOnClickListener(View.OnClickListener { v: View? ->
            val toForgetPasswordActivity = Intent(
                this@LoginWithPasswordActivity, ForgetPassWordActivity::class.java
            )
            toForgetPasswordActivity.putExtra(
                "phoneNumber",
                phoneEditText?.getText()?.toString()
            )
            // "from" tags the forgot-password screen with this screen's loginType.
            toForgetPasswordActivity.putExtra("from", loginType)
            startActivity(toForgetPasswordActivity)

            val vkaeBean = VKAEBean()
            vkaeBean.page_type = "page_click_viptrack"
            vkaeBean.event_id = "aelogin_forgetPassword_forgetPassword"
            EventTracker.track(vkaeBean)
        })
        regionPhoneView?.setOnRegionClickListenter(View.OnClickListener { v: View? ->
            val intent = Intent(
                this@LoginWithPasswordActivity, RegionSelectActivity::class.java
            )
            intent.putExtra("regionCode", regionPhoneView?.getRegionCode())
            // The current code is passed along, and the chosen one returns in onActivityResult
            // under regionRequestCode.
            startActivityForResult(intent, regionRequestCode)

            val vkaeBean = VKAEBean()
            vkaeBean.page_type = "page_click_viptrack"
            vkaeBean.type = loginType
            vkaeBean.event_id = "aelogin_loginWithPhone_countryCode"
            EventTracker.track(vkaeBean)
        })
    }

    /**
     * Uses the registered wxLogin service when WeChat is available; otherwise it opens
     * WXLoginUIActivity, whose result onActivityResult only tracks. The event type here is
     * OneLoginActivity.title, not loginType.
     */
    private fun loginWithWechat() {
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.type = OneLoginActivity.title
        bean.event_id = "aelogin_loginWithWechat_login"
        EventTracker.track(bean)
        if (WxAvailability.isAvailable() && LoginServiceHolder.getInstance().service != null) {
            LoginServiceHolder.getInstance().service.wxLogin(null)
        } else {
            startActivityForResult(
                Intent(
                    this,
                    WXLoginUIActivity::class.java
                ), wechatRequestCode
            )
        }
    }

    /**
     * Transparent, light and immersive, which is why initViews pushes the title bar down by the
     * status-bar height.
     */
    private fun setStatusBarStyle() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarHelper.setLightStatusBar(this, true)
        StatusBarHelper.setImmersive(this, true)
    }

    /**
     * Enables the button only when both trimmed fields are non-empty. For example, a password of
     * three spaces leaves it disabled. The privacy box plays no part here.
     */
    private fun refreshLoginButton() {
        val password = passwordEditText?.getText()?.trim() ?: ""
        val enable = password.isNotEmpty() && (phoneEditText?.getText()?.trim() ?: "").isNotEmpty()
        loginButton?.setEnabled(enable)
    }

    /**
     * The dialog cannot be cancelled, so Back will not close it; it stays up until a result
     * callback or onDestroy dismisses it.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            loadingDialog!!.setCancelable(false)
            loadingDialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }
        if (loadingDialog == null || !loadingDialog!!.isShowing) {
            loadingDialog?.show()
        }
    }

    private fun showToast(message: String) {
        // Built on the application context, so the toast holds no reference to this activity.
        val toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
        toast.setText(message)
        toast.show()
    }


    /**
     * Reached through cyvonexLogin after the privacy check. Its result arrives under
     * verifyRequestCode and is only tracked.
     */
    fun startCyvonexLogin() {
        val intent = Intent(this, CyvonexLoginActivity::class.java)
        val from = loginType
        intent.putExtra("from", from)
        startActivityForResult(intent, verifyRequestCode)
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.type = from
        bean.event_id = "aelogin_loginWithCYVONEX_login"
        EventTracker.track(bean)
    }

    /**
     * CYVONEX and WeChat logins both require the privacy box to be checked. When it is unchecked,
     * only the hint is shown.
     */
    override fun cyvonexLogin() {
        // A null privacyLayout counts as unchecked, and in that case no hint is shown either.
        if (privacyLayout != null && privacyLayout!!.isChecked) {
            startCyvonexLogin()
        } else {
            if (privacyLayout != null) {
                privacyLayout!!.hintToCheckPrivacy()
            }
        }
    }

    /**
     * Uses the same privacy gate as cyvonexLogin and leads to loginWithWechat.
     */
    override fun wxLogin() {
        if (privacyLayout != null && privacyLayout!!.isChecked) {
            loginWithWechat()
        } else {
            if (privacyLayout != null) {
                privacyLayout!!.hintToCheckPrivacy()
            }
        }
    }

    /**
     * Logs in with credentials taken from LoginUiConfig, not from this screen's fields. Only the
     * region code comes from the view, and no privacy check is made first.
     */
    override fun touristLogin() {
        // Shares loginResultObserver, so success finishes this screen and failure shows a toast,
        // but no progress bar or dialog appears beforehand.
        AccountRepository.Companion.get(this@LoginWithPasswordActivity)
            .loginWithPassword(
                LoginUiConfig.phoneNumber,
                LoginUiConfig.password,
                AccountConfig.channelId,
                regionPhoneView?.getRegionCode()
            )
            .observe(this@LoginWithPasswordActivity, loginResultObserver)
    }

    /**
     * These request codes let onActivityResult tell the WeChat, CYVONEX and region screens apart,
     * so they must stay distinct.
     */
    private val wechatRequestCode: Int = 10001

    private val verifyRequestCode: Int = 10010

    private val regionRequestCode: Int = 10002

    /**
     * One instance serves both the password and tourist logins. Each request observes the object
     * returned by loginWithPassword, with this activity as lifecycle owner.
     */
    private val loginResultObserver: NetResultObserver =
        object : NetResultObserver() {
            // 重写onFailure
            public override fun onFailure(code: Int, message: String?) {
                loginProgress!!.setVisibility(View.GONE)
                dismissLoadingDialog()
                // Code -101 shows a fixed network-check toast and 413333 shows nothing. Any other
                // code shows the server message, or a default text when that message is empty; for
                // example, code 500 with a null message shows the default.
                when (code) {
                    -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                    413333 -> {
                    }

                    else -> {
                        showToast(if (TextUtils.isEmpty(message)) "登录失败" else message!!)
                    }
                }

                // A failure is tracked for every code, including the silent 413333, with the raw
                // message and the code as a string.
                val vkaeBeanResultFail = VKAEBean()
                vkaeBeanResultFail.page_type = "page_trigger_viptrack"
                vkaeBeanResultFail.event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
                vkaeBeanResultFail.type = loginType
                vkaeBeanResultFail.message = message
                vkaeBeanResultFail.code = code.toString()

                EventTracker.track(vkaeBeanResultFail)
            }

            // 重写onSuccess
            override fun onSuccess() {
                val vkaeBeanResultSuccess = VKAEBean()
                vkaeBeanResultSuccess.page_type = "page_trigger_viptrack"
                vkaeBeanResultSuccess.event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
                vkaeBeanResultSuccess.type = loginType
                vkaeBeanResultSuccess.message = "成功"
                EventTracker.track(vkaeBeanResultSuccess)

                loginProgress?.setVisibility(View.GONE)
                dismissLoadingDialog()
                // The login-state observer in onCreate can also finish this screen once
                // AccountManager reports LOGIN.
                this@LoginWithPasswordActivity.finish()
            }
        }

    /**
     * Hides the keyboard even when the privacy check then blocks the attempt. It submits the
     * trimmed getPhoneNumber() but the untrimmed password, so " ab " is sent with its spaces,
     * although refreshLoginButton trims it to decide enablement.
     */
    fun loginWithPassword() {
        hideKeyboard()
        if (privacyLayout != null && privacyLayout!!.isChecked) {
            // Progress and dialog are shown before the request, and only loginResultObserver hides
            // them again.
            loginProgress?.setVisibility(View.VISIBLE)
            showLoadingDialog()
            //执行登录操作
            AccountRepository.Companion.get(this@LoginWithPasswordActivity)
                .loginWithPassword(
                    phoneEditText?.getPhoneNumber()?.trim() ?: "",
                    passwordEditText?.getText()?.toString() ?: "",
                    AccountConfig.channelId,
                    regionPhoneView?.getRegionCode()
                )
                .observe(this@LoginWithPasswordActivity, loginResultObserver)
        } else privacyLayout?.hintToCheckPrivacy()
    }


    /**
     * A null code leaves the code field null, the message is always "fail", and no type is set,
     * unlike the events built in loginResultObserver.
     */
    fun trackLoginFailure(integer: Int?, event_id: String) {
        val vkaeBeanResultFail = VKAEBean()
        vkaeBeanResultFail.page_type = "page_trigger_viptrack"
        vkaeBeanResultFail.event_id = event_id
        vkaeBeanResultFail.message = "fail"
        vkaeBeanResultFail.code = integer?.toString()
        EventTracker.track(vkaeBeanResultFail)
    }

    /**
     * Like trackLoginFailure but with message "success" and no code.
     */
    fun trackLoginSuccess(event_id: String) {
        val vkaeBeanResultSuccess = VKAEBean()
        vkaeBeanResultSuccess.page_type = "page_trigger_viptrack"
        vkaeBeanResultSuccess.event_id = event_id
        vkaeBeanResultSuccess.message = "success"
        EventTracker.track(vkaeBeanResultSuccess)
    }

    /**
     * A result code of 0 is treated as success for WeChat and CYVONEX logins, and any other value
     * is tracked as a failure with that code. A region result is applied only when it carries
     * data, so backing out of the picker leaves the code unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each matching branch returns. Any other request code, or a region result with null data,
        // does nothing beyond the superclass call.
        if (requestCode == wechatRequestCode) {
            if (resultCode == 0) {
                trackLoginSuccess("aelogin_loginWithPwd_loginWithWechatResult")
            } else {
                trackLoginFailure(resultCode, "aelogin_loginWithPwd_loginWithWechatResult")
            }
            return
        } else if (requestCode == verifyRequestCode) {
            if (resultCode == 0) {
                trackLoginSuccess("aelogin_loginWithVerify_loginWithCYVONEXResult")
            } else {
                trackLoginFailure(resultCode, "aelogin_loginWithVerify_loginWithCYVONEXResult")
            }
            return
        } else if (regionRequestCode == requestCode && data != null) {
            // onActivityResult runs before onResume, which then reapplies AppConfig.regionCode
            // whenever that is non-empty.
            regionPhoneView?.setRegionCode(data.getStringExtra("regionCode"))
            return
        }
    }
    /**
     * setContentView must come before initViews, and initViews before initListeners, because the
     * listeners attach to the fields that initViews fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vklogin_activity_login_with_password)
        // Read before initViews, which uses it to pre-fill the phone field.
        phoneNumber = intent.getStringExtra("phoneNumber")

        initViews()
        setStatusBarStyle()
        setupPrivacyListener()
        initListeners()
        // Observed with this activity as owner, so removeObservers(this) detaches this lambda and
        // it is removed at destroy.
        AccountManager.getLoginState().observe(this) {
            // The observer removes itself on the first LOGIN, so finish is requested only once
            // from here.
            if (AccountState.LOGIN == it) {
                AccountManager.getLoginState().removeObservers(this)
                finish()
            }
        }

        val vkaeBeanPageview = VKAEBean()
        // The backslash stops Kotlin string templating, so the stored text is the literal
        // $pageview.
        vkaeBeanPageview.page_type = "\$pageview"//固定参数
        vkaeBeanPageview.type = loginType
        vkaeBeanPageview.content_title = ""
        vkaeBeanPageview.event_id = "aelogin_loginWithPhone"
        EventTracker.track(vkaeBeanPageview)
    }

    /**
     * Dismisses the dialog before super.onDestroy so that it does not outlive the activity's
     * window.
     */
    override fun onDestroy() {
        if (privacyLayout != null) privacyLayout!!.destory()
        dismissLoadingDialog()
        super.onDestroy()
    }

    /**
     * Reapplies the stored region whenever the screen returns to the front, including right after
     * the region picker.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(AppConfig.regionCode)) {
            regionPhoneView?.setRegionCode(AppConfig.regionCode);
        }
    }

    /**
     * loginType is the tag used as the event type and as the "from" extra across this screen.
     */
    companion object {
        val loginType = "密码登录"
    }

}
