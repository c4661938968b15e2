/*
 * Drives a password-reset screen. The user enters a phone number with a region code, asks for a
 * verification code by SMS or by voice call, then types the code and a new password and submits
 * them once the privacy box is checked. onCreate reads the intent extras, finds the views, styles
 * the status bar and wires the listeners. Each request goes through AccountRepository, and its
 * result is observed with this activity as owner: code requests are answered by
 * VerifyCodeObserver, and the submit by an inline observer. Clicks and results are also sent to
 * EventTracker as VKAEBean events. The region starts from AppConfig.defaultRegionCode until
 * RegionSelectActivity returns one.
 */
package cn.com.cyvonex.fm.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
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
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.fm.vkloginui.view.NewClearEditText
import cn.com.cyvonex.fm.vkloginui.view.NewCountDownButton
import cn.com.cyvonex.fm.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.fm.vkloginui.view.NewRegionPhoneView
import cn.com.cyvonex.fm.vkloginui.view.PrivacyLayout

import com.cyvonex.app.framework.activity.BaseAppCompatActivity
import com.cyvonex.appengine.vklog.bean.VKAEBean

import config.AppConfig
import tracking.EventTracker
import util.DialogFactory
import util.StatusBarHelper
import app.dialog.ConfirmDialogHelper

class ForgetPassWordActivity : BaseAppCompatActivity() {

    private var sourceFrom: String? = null
    private var verifyCodeButton: NewCountDownButton? = null
    private var smsCallButton: TextView? = null
    private var loginButton: TextView? = null
    private var phoneEditText: NewPhoneEditText? = null
    private var verifyCodeEditText: NewClearEditText? = null
    private var verifyCodeDivider: View? = null
    private var backButton: ImageView? = null
    private var loadingProgress: ProgressBar? = null
    private var privacyLayout: PrivacyLayout? = null
    private var passwordEditText: NewClearEditText? = null
    private var passwordDivider: View? = null
    private var passwordToggleButton: ImageView? = null
    private var regionPhoneView: NewRegionPhoneView? = null
    /**
     * Holds the "phoneNumber" intent extra, which bindListeners puts into the phone field; with no
     * extra it stays null and the field starts empty.
     */
    var initialPhone: String? = null
    /**
     * Created lazily by showLoading for code requests only. The submit path uses touchBlockDialog
     * and the loadingProgress spinner instead.
     */
    private var loadingDialog: Dialog? = null
    private var touchBlockDialog: Dialog? = null
    /**
     * Request code for RegionSelectActivity; onActivityResult only accepts results that carry this
     * value.
     */
    private val regionRequestCode = 10002
    /**
     * Set once a region comes back from the picker, so that onResume stops overwriting it with the
     * default region.
     */
    private var regionPicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sourceFrom = intent.getStringExtra(fromKey)
        setContentView(R.layout.vklogin_activity_forget_password)

        initialPhone = intent.getStringExtra("phoneNumber")
        // initViews must run before bindListeners because every listener is attached through the
        // fields set here. A missing view makes the ?. calls skip silently, but loginButton!!
        // would throw.
        initViews()
        setupStatusBar()
        setupPrivacyListener()
        bindListeners()
        EventTracker.track(VKAEBean().also { bean ->
            bean.page_type = "\$pageview"
            bean.event_id = "aelogin_forgetpwd"
        })
    }

    private fun initViews() {
        // setupStatusBar makes the window full screen with a transparent status bar, so the title
        // bar is pushed down by the status bar height to keep it from sitting under it.
        val titleBar: RelativeLayout = this.findViewById(R.id.sign_title_bar_layout)
        val titleParams = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        titleParams.topMargin = StatusBarHelper.getStatusBarHeight()
        titleBar.layoutParams = titleParams

        passwordEditText = this.findViewById(R.id.user_password)
        passwordDivider = this.findViewById(R.id.password_division)
        verifyCodeButton = this.findViewById(R.id.txv_getcode)
        regionPhoneView = this.findViewById(R.id.edit_user_phone)
        // The phone input is not looked up in the layout; it comes from the region phone view, so
        // it stays null if that view is missing.
        phoneEditText = regionPhoneView?.getNewPhoneEditText()
        verifyCodeEditText = this.findViewById(R.id.user_verification_code)
        verifyCodeDivider = this.findViewById(R.id.get_verify_view_division)
        smsCallButton = this.findViewById(R.id.btn_get_sms_verification_code_with_call)
        loginButton = this.findViewById(R.id.txv_login)
        loadingProgress = this.findViewById(R.id.progress_login)
        backButton = this.findViewById(R.id.img_login_verifycode_back)
        privacyLayout = this.findViewById(R.id.layout_privacy)
        passwordToggleButton = this.findViewById(R.id.btn_password_see)
    }

    private fun setupPrivacyListener() {
        privacyLayout?.setOnPrivacyClickListener(PrivacyClickListener())
    }

    private fun bindListeners() {
        verifyCodeButton?.setOnClickListener {
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_forgetpwd_getVerifyCode"
            })
            // There is no emptiness check on this path. A null number reaches the request as an
            // empty string.
            requestSmsVerifyCode(phoneEditText?.getPhoneNumber()?.trim()?.toString())
        }
        smsCallButton?.setOnClickListener {
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_forgetpwd_getVerifyCodeWithCall"
            })
            // The call path goes through a confirm dialog first, which checks the number and only
            // then calls requestCallVerifyCode.
            showVoiceCodeDialog()
        }
        backButton?.setOnClickListener {
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_click_viptrack"
                bean.type = ForgetPassWordActivity.title
                bean.event_id = "aelogin_loginWithPhone_back"
            })
            finish()
        }
        loginButton!!.setOnClickListener {
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_forgetpwd_submit"
            })
            hideKeyboard()
            submitForgetPassword()
        }
        // The delete icon shows only while the field has focus and holds text. The verify-code and
        // password fields repeat this pattern.
        phoneEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val len = phoneEditText?.text?.length ?: 0
                if (len > 0) {
                    phoneEditText?.setDeleteVisible(true)
                }
            } else {
                phoneEditText?.setDeleteVisible(false)
            }
        }
        // State 5 disables the code button and sets the text to 16dp; any other state enables it
        // at 18dp. Either way the submit button is re-evaluated.
        phoneEditText?.setEditTextStateListener { state ->
            if (state == 5) {
                verifyCodeButton?.isEnabled = false
                phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                verifyCodeButton?.isEnabled = true
                phoneEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            updateSubmitButton()
        }
        verifyCodeEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val len = verifyCodeEditText?.text?.length ?: 0
                if (len > 0) {
                    verifyCodeEditText?.setDeleteVisible(true)
                }
            } else {
                verifyCodeEditText?.setDeleteVisible(false)
            }
        }
        verifyCodeEditText?.setEditTextStateListener { state ->
            if (state == 5) {
                // Both branches hide the divider: INVISIBLE keeps its space in the layout, while
                // GONE removes it.
                verifyCodeDivider?.visibility = View.INVISIBLE
                verifyCodeEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                verifyCodeDivider?.visibility = View.GONE
                verifyCodeEditText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            updateSubmitButton()
        }
        // This only re-evaluates the submit button. updateSubmitButton ignores the checkbox, so
        // submitForgetPassword checks it again itself.
        privacyLayout?.setOnCheckedChangeListener { _, checked ->
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_forgetpwd_privacyCheck"
                bean.status = if (checked) "checked" else "unchecked"
            })
            updateSubmitButton()
        }
        passwordEditText?.setEditTextStateListener { state ->
            if (state == 5) {
                passwordDivider?.visibility = View.INVISIBLE
            } else {
                passwordDivider?.visibility = View.VISIBLE
            }
            updateSubmitButton()
        }
        passwordEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val len = passwordEditText?.text?.length ?: 0
                if (len > 0) {
                    passwordEditText?.setDeleteVisible(true)
                }
            } else {
                passwordEditText?.setDeleteVisible(false)
            }
        }
        passwordToggleButton?.setOnClickListener {
            // Plain text (HideReturnsTransformationMethod) switches to masked, and any other
            // method, including the default, switches to plain. For example, a freshly masked
            // field becomes readable on the first tap.
            val transformationMethod = passwordEditText?.transformationMethod
            if (transformationMethod is HideReturnsTransformationMethod) {
                passwordEditText?.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordToggleButton?.setImageResource(R.drawable.vklogin_icon_password_hide)
            } else {
                passwordEditText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                passwordToggleButton?.setImageResource(R.drawable.vklogin_icon_password_see)
            }
            val text = passwordEditText?.text?.toString()
            // After the method swap, the caret is moved to the end of the text, but only when the
            // field is focused and not empty.
            if (passwordEditText?.hasFocus() == true && !android.text.TextUtils.isEmpty(text)) {
                passwordEditText?.setSelection(text?.length ?: 0)
            }
        }
        regionPhoneView?.setOnRegionClickListenter(View.OnClickListener {
            val intent = Intent(this, RegionSelectActivity::class.java)
            // The current region is passed to the picker. The choice comes back through
            // onActivityResult under regionRequestCode.
            intent.putExtra("regionCode", regionPhoneView?.getRegionCode())
            overridePendingTransition(R.anim.vklogin_activity_in_from_bottom, R.anim.vklogin_activity_int_out_without_anim)
            startActivityForResult(intent, regionRequestCode)
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_loginWithPhone_countryCode"
                bean.type = ForgetPassWordActivity.title
            })
        })
        // Runs after the listeners are attached; a null initialPhone leaves the field empty.
        phoneEditText?.setText(initialPhone)
        // An empty default region code leaves the view's own region as it is. onResume repeats
        // this check until a region is picked on RegionSelectActivity, after which the picked
        // region is kept.
        if (!android.text.TextUtils.isEmpty(AppConfig.defaultRegionCode)) {
            regionPhoneView?.setRegionCode(AppConfig.defaultRegionCode)
        }
    }

    private fun requestSmsVerifyCode(phone: String?) {
        showLoading()
        // Type 0 matches VerifyCodeObserver.smsType, so the result events are tagged "sms".
        AccountRepository.get(this).getVerifyCodeWithSmsForgetPwd(phone ?: "", regionPhoneView?.getRegionCode()).observe(this, VerifyCodeObserver(0))
    }

    private fun requestCallVerifyCode() {
        val phone = phoneEditText?.getPhoneNumber()?.trim()?.toString() ?: ""
        showLoading()
        // Type 1 tags the result events "call"; the observer treats any type other than 0 as call.
        AccountRepository.get(this).getVerifyCodeWithCallForgetPwd(phone, regionPhoneView?.getRegionCode()).observe(this, VerifyCodeObserver(1))
    }

    /**
     * The privacy checkbox is checked first: unchecked shows a hint and sends nothing. Otherwise
     * all three fields are trimmed, and nulls are sent as empty strings.
     */
    private fun submitForgetPassword() {
        val checked = privacyLayout?.isChecked ?: false
        if (!checked) {
            privacyLayout?.hintToCheckPrivacy()
            return
        }
        loadingProgress?.visibility = View.VISIBLE
        showBlockingDialog()
        val phone = phoneEditText?.getPhoneNumber()?.trim()?.toString()
        val verifyCode = verifyCodeEditText?.text?.trim()?.toString()
        val password = passwordEditText?.text?.trim()?.toString()
        // On success the activity finishes. On failure it stays open, with the blocking dialog and
        // spinner removed, so the user can retry.
        AccountRepository.get(this).forgetPassword(phone ?: "", password ?: "", verifyCode ?: "", regionPhoneView?.getRegionCode()).observe(this, object : NetResultObserver() {
            override fun onSuccess() {
                EventTracker.track(VKAEBean().also { bean ->
                    bean.page_type = "page_trigger_viptrack"
                    bean.event_id = "aelogin_forgetPassword_forgetPasswordResult"
                    bean.message = "成功"
                    bean.type = ForgetPassWordActivity.title
                })
                dismissTouchBlockDialog()
                loadingProgress?.visibility = View.GONE
                finish()
            }

            override fun onFailure(code: Int, msg: String?) {
                EventTracker.track(VKAEBean().also { bean ->
                    bean.page_type = "page_trigger_viptrack"
                    bean.event_id = "aelogin_forgetPassword_forgetPasswordResult"
                    bean.message = msg
                    bean.type = ForgetPassWordActivity.title
                    bean.code = code.toString()
                })
                dismissTouchBlockDialog()
                loadingProgress?.visibility = View.GONE
                when {
                    // -101 shows the fixed network-error text. Any other code shows the server
                    // message, or the fallback text when the message is null or empty.
                    code == -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                    else -> showToast(msg.takeIf { !android.text.TextUtils.isEmpty(it) } ?: "登录失败")
                }
            }
        })
    }

    private fun setupStatusBar() {
        // These three calls together let content run under the status bar, which is why initViews
        // offsets the title bar.
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarHelper.setLightMode(this, true)
        StatusBarHelper.setFullScreen(this, true)
    }

    private fun hideKeyboard() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the submit button's window token; if that button is null, the token passed is null.
        imm.hideSoftInputFromWindow(loginButton?.windowToken, 0)
    }

    /**
     * Submit is enabled only when code, phone and password are all non-empty after trimming. For
     * example, a password of "  " trims to length 0 and disables it. The privacy box plays no part
     * here.
     */
    private fun updateSubmitButton() {
        loginButton?.let {
            val verifyCodeLen = verifyCodeEditText?.text?.trim()?.length ?: 0
            val accountLen = phoneEditText?.text?.trim()?.length ?: 0
            val passwordLen = passwordEditText?.text?.trim()?.length ?: 0
            val enabled = verifyCodeLen > 0 && accountLen > 0 && passwordLen > 0
            it.isEnabled = enabled
        }
    }

    private fun showBlockingDialog() {
        // The dialog is built once and reused. Because it is not cancelable, Back cannot dismiss
        // it while a submit is pending.
        if (touchBlockDialog == null) {
            touchBlockDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            touchBlockDialog?.setCancelable(false)
            touchBlockDialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        // Shows only when it is not already showing, so repeated submits do not stack dialogs.
        if (touchBlockDialog == null || !touchBlockDialog!!.isShowing) {
            touchBlockDialog?.show()
        }
    }

    private fun dismissTouchBlockDialog() {
        if (touchBlockDialog != null && touchBlockDialog!!.isShowing) {
            touchBlockDialog?.dismiss()
        }
    }

    private fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * The first call only creates the dialog through DialogFactory; later calls show the existing
     * instance.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(this)
        } else {
            loadingDialog?.show()
        }
    }

    private fun showVoiceCodeDialog() {
        val phone = phoneEditText?.getPhoneNumber()?.trim()?.toString()
        // A null or empty number stops the voice request with a toast, before any dialog appears.
        if (android.text.TextUtils.isEmpty(phone)) {
            showToast("请输入手机号")
            return
        }
        val message = "您将收到Northwind拨打的语音验证码，请注意收听"
        // Only the confirm button sends the call request; cancel and dismiss do nothing.
        ConfirmDialogHelper.show(
                this,
                message,
                "确认接听",
                DialogInterface.OnClickListener { _, _ ->
                    requestCallVerifyCode()
                },
                "取消",
                DialogInterface.OnClickListener { _, _ ->
                },
                DialogInterface.OnDismissListener { _ ->
                }
        )
    }

    private fun showToast(msg: String) {
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data for this request code applies its "regionCode", whatever
        // the resultCode. A result without data leaves the region as it is.
        if (regionRequestCode == requestCode && data != null) {
            regionPhoneView?.setRegionCode(data.getStringExtra("regionCode"))
            regionPicked = true
        }
    }

    override fun onDestroy() {
        // The privacy layout is released before the base class tears down.
        privacyLayout?.destory()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate. onActivityResult runs
        // before onResume, so a region picked there is marked in regionPicked before this check
        // and is not overwritten.
        if (!regionPicked && !android.text.TextUtils.isEmpty(AppConfig.defaultRegionCode)) {
            regionPhoneView?.setRegionCode(AppConfig.defaultRegionCode)
        }
    }

    companion object {
        /**
         * Sent as bean.type in the back, region and submit-result events.
         */
        val title: String = "忘记密码"
        /**
         * Intent extra key read into sourceFrom in onCreate.
         */
        val fromKey = "from"
    }

    /**
     * Only reports which privacy link was clicked, using its name. privacyUrl is not used here.
     */
    class PrivacyClickListener : PrivacyLayout.OnPrivacyClickListener {
        override fun onPrivacyClick(id: Int, name: String, privacyUrl: String?) {
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_forgetpwd_pricacy"
                bean.content_title = name
            })
        }
    }

    /**
     * Inner so that it can reach the activity's views. type selects the event tag: 0 gives "sms"
     * and any other value gives "call".
     */
    inner class VerifyCodeObserver(val type: Int) : NetResultObserver() {
        val smsType = 0
        val callType = 1
        override fun onSuccess() {
            hideLoading()
            // For both types, success starts the code button countdown and hides the call button.
            verifyCodeButton?.startCountDown()
            showToast("获取验证码成功")
            smsCallButton?.visibility = View.GONE
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_trigger_viptrack"
                bean.event_id = "aelogin_forgetpwd_getVerifyResult"
                bean.type = if (type == smsType) {
                    "sms"
                } else {
                    "call"
                }
                bean.message = "success"
            })
        }

        override fun onFailure(code: Int, message: String?) {
            hideLoading()
            // -101 shows the network text, 413333 shows no toast, and every other code shows the
            // message or the fallback. The failure event below is still tracked for all codes.
            when {
                code == -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                code != 413333 -> showToast(message.takeIf { !android.text.TextUtils.isEmpty(it) } ?: "获取验证码失败")
            }
            EventTracker.track(VKAEBean().also { bean ->
                bean.page_type = "page_trigger_viptrack"
                bean.event_id = "aelogin_forgetpwd_getVerifyResult"
                bean.type = if (type == smsType) {
                    "sms"
                } else {
                    "call"
                }
                bean.message = "fail"
                bean.code = code.toString()
            })
        }
    }
}
