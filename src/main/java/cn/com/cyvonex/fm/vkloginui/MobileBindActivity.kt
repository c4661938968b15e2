/*
 * Runs the screen where a user who arrived with a third-party code binds a phone number and logs
 * in. onCreate reads the thirdPartyCode extra, finds the views, wires the click, focus, state and
 * privacy listeners, and watches AccountManager's login state so the screen closes once that state
 * becomes LOGIN. The user asks for a code by SMS or, after a confirm dialog, by voice call. Each
 * request goes through AccountRepository and is answered by a VerifyCodeObserver. The bind button
 * sends the third-party code, phone, channel, code and region in one request, and most actions and
 * results are also reported as VKAEBean events through EventTracker.
 */
package cn.com.cyvonex.fm.vkloginui

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.cyvonex.vkradio.account.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.fm.vkloginui.view.NewClearEditText
import cn.com.cyvonex.fm.vkloginui.view.NewCountDownButton
import cn.com.cyvonex.fm.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.fm.vkloginui.view.NewRegionPhoneView
import cn.com.cyvonex.fm.vkloginui.view.PrivacyLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.appengine.vklog.bean.VKAEBean

import config.AppConfig
import tracking.EventTracker
import util.DialogFactory
import util.StatusBarHelper
import app.dialog.ConfirmDialogHelper

/**
微信登陆后,绑定手机号,再登陆
 */
class MobileBindActivity : AppCompatActivity() {

    /**
     * Starts a countdown after a code request succeeds; its enabled state follows the phone
     * field's state callbacks.
     */
    private var codeButton: NewCountDownButton? = null
    /**
     * Voice-call code trigger; it is hidden when a code request succeeds and shown again when the
     * countdown button reports a state change.
     */
    private var callCodeButton: TextView? = null
    private var bindButton: TextView? = null
    /**
     * Taken from regionPhoneView in initViews rather than by its own id, so it stays null if that
     * view is missing.
     */
    private var phoneInput: NewPhoneEditText? = null
    private var codeInput: NewClearEditText? = null
    private var backButton: ImageView? = null
    /**
     * Visible only while the bind request is in flight.
     */
    private var progressBar: ProgressBar? = null

    private var phoneUnderline: View? = null
    private var codeUnderline: View? = null

    private var privacyLayout: PrivacyLayout? = null
    private var regionPhoneView: NewRegionPhoneView? = null

    /**
     * Read from the launching intent. It is sent with the bind request, or an empty string when
     * absent, and is forwarded to ChildAgeSelectActivity.
     */
    var thirdPartyCode: String? = null
    /**
     * Covers verification-code requests and is created on the first showLoading call.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Non-cancelable dialog shown during the bind request so the screen takes no touches until a
     * result arrives; it is created once and reused.
     */
    private var blockTouchDialog: Dialog? = null
    /**
     * Lets onActivityResult pick out the result coming back from RegionSelectActivity.
     */
    private val regionRequestCode = 10002

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vklogin_activity_mobile_bind)
        thirdPartyCode = intent?.getStringExtra("thirdPartyCode")
        applyStatusBarStyle()
        initViews()
        bindListeners()
        initPrivacyListener()

        // The observer is tied to this activity's lifecycle, and any LOGIN state it receives
        // closes the screen.
        AccountManager.getLoginState().observe(this) { state: AccountState ->
            onLoginStateChanged(state)
        }

        // Reports the page view once per creation, tagged with bindType.
        VKAEBean().also {
            it.page_type = "\$pageview"
            it.type = bindType
            it.content_title = ""
            it.event_id = "aelogin_loginWithPhone"
            EventTracker.track(it)
        }


    }

    private fun applyStatusBarStyle() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        StatusBarHelper.setLightStatusBar(this, true)
    }

    private fun initViews() {
        codeButton = findViewById(R.id.txv_getcode)
        regionPhoneView = findViewById(R.id.edit_user_phone)
        phoneInput = regionPhoneView?.getNewPhoneEditText()
        phoneUnderline = findViewById(R.id.view_phoneUnderline)
        codeInput = findViewById(R.id.user_verification_code)
        codeUnderline = findViewById(R.id.view_verifyUnderLine)
        callCodeButton = findViewById(R.id.btn_get_sms_verification_code_with_call)
        bindButton = findViewById(R.id.txv_bind)
        progressBar = findViewById(R.id.progress_bind)
        backButton = findViewById(R.id.img_login_verifycode_back)
        privacyLayout = findViewById(R.id.layout_privacy)

        // An empty global region code leaves the view's own default in place.
        if (!TextUtils.isEmpty(AppConfig.regionCode)) {
            regionPhoneView?.regionCode = (AppConfig.regionCode)
        }
    }

    /**
     * setFlags uses FLAG_ALT_FOCUSABLE_IM as both value and mask, so only that bit of the window
     * flags changes.
     */
    private fun showBlockDialog() {
        if (blockTouchDialog == null) {
            blockTouchDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            blockTouchDialog?.setCancelable(false)
            blockTouchDialog?.getWindow()?.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }
        // Skips show when the dialog is already visible, so repeated calls do not stack it.
        if (blockTouchDialog == null || !blockTouchDialog!!.isShowing()) {
            blockTouchDialog?.show()
        }

    }

    private fun dismissBlockDialog() {
        if (blockTouchDialog != null && blockTouchDialog!!.isShowing) {
            blockTouchDialog?.dismiss()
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

    private fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Uses the application context, so the toast holds no reference to this activity.
     */
    private fun showToast(message: String) {
        val toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
        toast.setText(message)
        toast.show()
    }

    /**
     * Passes the trimmed phone number straight on, and requestSmsVerifyCode turns null into an
     * empty string. Unlike showCallCodeConfirm, no emptiness check is made here.
     */
    @SensorsDataInstrumented
    fun onGetCodeClick(view: View?) {
        val phone: String? = phoneInput?.phoneNumber?.trim()
        requestSmsVerifyCode(phone)
        VKAEBean().also {
            it.page_type = "page_click_viptrack"
            it.event_id = "aelogin_loginWithPhone_getVerifyCode"
            it.type = bindType
            EventTracker.track(it)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Logs the click before the confirm step, so the click is recorded even when the phone field
     * is empty and no dialog appears.
     */
    @SensorsDataInstrumented
    fun onCallCodeClick(view: View?) {
        VKAEBean().also {
            it.page_type = "page_click_viptrack"
            it.event_id = "aelogin_loginWithPhone_getVerifyCodeWithCall"
            it.type = bindType
            EventTracker.track(it)
        }
        showCallCodeConfirm()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Tracks the tap and then finishes without setting a result for the caller.
     */
    @SensorsDataInstrumented
    fun onBackClick(view: View?) {

        VKAEBean().also {
            it.page_type = "page_click_viptrack"
            it.event_id = "aelogin_loginWithPhone_back"
            it.type = bindType
            EventTracker.track(it)
        }
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The keyboard is hidden first, then the bind request starts, and the click event is sent in
     * every case.
     */
    @SensorsDataInstrumented
    fun onBindClick(view: View?) {
        hideKeyboard()
        submitBindPhone()
        VKAEBean().also {
            it.page_type = "page_click_viptrack"
            it.type = bindType
            it.event_id = "aelogin_loginWithPhone_login"
            EventTracker.track(it)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * On focus, the clear icon appears only if the field has text and the underline takes the
     * accent colour; on blur, both the icon and the highlight are removed.
     */
    private fun onPhoneFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            val length: Int = phoneInput?.getText()?.length ?: 0
            if (length > 0) {
                phoneInput?.setDeleteVisible(true)
            }
            phoneUnderline?.setBackgroundColor(Color.parseColor("#ff6422"))

        } else {
            phoneUnderline?.setBackgroundColor(Color.parseColor("#e5e5e5"))
            phoneInput?.setDeleteVisible(false)
        }
    }

    /**
     * State 5 from the phone field disables the code button and sets 16 sp text; every other state
     * enables the button at 18 sp. Unit 1 in setTextSize is TypedValue.COMPLEX_UNIT_SP.
     */
    private fun onPhoneStateChange(state: Int) {
        if (state == 5) {
            codeButton?.isEnabled = false
            phoneInput?.setTextSize(1, 16f)
        } else {
            codeButton?.isEnabled = true
            phoneInput?.setTextSize(1, 18f)
        }
        // Each state change rechecks whether binding is allowed.
        refreshBindButton()

    }

    /**
     * Mirrors onPhoneFocusChange for the verification-code field.
     */
    private fun onCodeFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            val length = codeInput?.getText()?.length ?: 0
            if (length > 0) {
                codeInput?.setDeleteVisible(true)
            }
            codeUnderline?.setBackgroundColor(Color.parseColor("#ff6422"))

        } else {
            codeUnderline?.setBackgroundColor(Color.parseColor("#e5e5e5"))
            codeInput?.setDeleteVisible(false)
        }
    }

    /**
     * Same 16/18 sp sizing rule as the phone field, but the code button is left alone.
     */
    private fun onCodeStateChange(state: Int) {
        if (state == 5) {
            codeInput?.setTextSize(1, 16f)
        } else {
            codeInput?.setTextSize(1, 18f)
        }
        refreshBindButton()
    }

    /**
     * Must run after initViews, because every listener is attached through the fields that
     * initViews fills; a null view simply gets no listener.
     */
    private fun bindListeners() {
        codeButton?.setOnClickListener { view -> onGetCodeClick(view) }
        callCodeButton?.setOnClickListener { view -> onCallCodeClick(view) }
        backButton?.setOnClickListener { view -> onBackClick(view) }
        bindButton?.setOnClickListener { view -> onBindClick(view) }
        phoneInput?.setOnFocusChangeListener { view, hasFocus -> onPhoneFocusChange(view, hasFocus) }
        phoneInput?.setEditTextStateListener { state -> onPhoneStateChange(state) }
        codeInput?.setOnFocusChangeListener { view, hasFocus -> onCodeFocusChange(view, hasFocus) }
        codeInput?.setEditTextStateListener { state -> onCodeStateChange(state) }
        // Any change of the privacy checkbox notifies LoginPrivacyState, logs the click and
        // recomputes whether the bind button is enabled.
        privacyLayout?.setOnCheckedChangeListener { _, _ ->
            VKAEBean().also {
                it.page_type = "page_click_viptrack"
                it.event_id = "aelogin_loginWithPhone_privacyCheck"
                it.type = bindType
                LoginPrivacyState.onCheckChanged()
                EventTracker.track(it)
            }
            refreshBindButton()
        }
        regionPhoneView?.setOnRegionClickListenter { view -> onRegionClick(view) }
    }


    /**
     * Sends the current region code to RegionSelectActivity and expects a result under the same
     * regionCode key in onActivityResult.
     */
    @SensorsDataInstrumented
    fun onRegionClick(view: View?) {
        val intent = Intent(this, RegionSelectActivity::class.java)
        intent.putExtra("regionCode", regionPhoneView?.regionCode)
        overridePendingTransition(
            R.anim.vklogin_activity_in_from_bottom,
            R.anim.vklogin_activity_int_out_without_anim
        )
        startActivityForResult(intent, regionRequestCode)
        VKAEBean().also {
            it.page_type = "page_click_viptrack"
            it.type = bindType
            it.event_id = "aelogin_loginWithPhone_countryCode"
            EventTracker.track(it)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    private fun initPrivacyListener() {
        privacyLayout?.setOnPrivacyClickListener(PrivacyClickListener())
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity. It only logs which
     * privacy item was tapped, with name as the content title.
     */
    class PrivacyClickListener : PrivacyLayout.OnPrivacyClickListener {
        override fun onPrivacyClick(i: Int, name: String, url: String?) {
            VKAEBean().also {
                it.page_type = "page_click_viptrack"
                it.event_id = "aelogin_bindPhoneNum_pricacy"
                it.content_title = name
                EventTracker.track(it)
            }

        }
    }

    /**
     * Shows the progress bar and the touch-blocking dialog before the request, and both observer
     * outcomes hide them again. Null inputs become empty strings, so the request goes out even
     * with missing values.
     */
    private fun submitBindPhone() {
        progressBar?.setVisibility(View.VISIBLE)
        showBlockDialog()
        val phone = phoneInput?.phoneNumber?.trim() ?: ""
        val code = codeInput?.text?.trim()?.toString() ?: ""
        // On success the observer only clears the UI, and closing the screen is left to the
        // login-state observer set up in onCreate.
        AccountRepository.get(this).BindPhoneToWechatAndLogin(
            thirdPartyCode ?: "",
            phone,
            AccountConfig.channelId,
            code,
            regionPhoneView?.regionCode
        )
            .observe(this, object : NetResultObserver() {
                override fun onFailure(errorCode: Int, message: String?) {
                    dismissBlockDialog()
                    progressBar?.setVisibility(View.GONE)
                    // Code -101 gets a fixed network message, and 110111 opens
                    // ChildAgeSelectActivity with the entered phone and code instead of a toast.
                    // Any other code shows the server message or a default.
                    if (errorCode == -101) {
                        showToast("网络异常，请检查WiFi网络或移动网络")
                    } else if (errorCode == 110111) {
                        openChildAgeSelect(phone, code)
                    } else {
                        showToast(message ?: "登录失败")
                    }
                    VKAEBean().also {
                        it.page_type = "page_trigger_viptrack"
                        it.event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
                        it.type = bindType
                        it.message = message
                        it.code = errorCode.toString()
                        EventTracker.track(it)
                    }
                }

                override fun onSuccess() {
                    VKAEBean().also {
                        it.page_type = "page_trigger_viptrack"
                        it.event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
                        it.type = bindType
                        it.message = "success"
                        EventTracker.track(it)
                    }
                    dismissBlockDialog()
                    progressBar?.setVisibility(View.GONE)
                }
            })
    }

    /**
     * Enables the button only when the trimmed code text and trimmed phone text are both non-empty
     * and the privacy box is checked; a null privacy layout counts as unchecked. For example, with
     * a phone entered, the code blank and the box checked, codeLength is 0 and the button stays
     * disabled.
     */
    private fun refreshBindButton() {
        if (bindButton != null) {
            var enable = false
            val verifyCode = codeInput?.text?.trim()
            val codeLength: Int = verifyCode?.length ?: 0
            if (codeLength > 0) {
                val phone = phoneInput?.text?.trim()
                val phoneLength = phone?.length ?: 0
                if (phoneLength > 0) {
                    val privacyChecked = privacyLayout?.isChecked
                    if (privacyChecked == true) {
                        enable = true
                    }
                }
            }
            bindButton?.setEnabled(enable)
        }
    }

    /**
     * When the trimmed phone number is null or empty, a prompt toast is shown and no dialog opens.
     */
    private fun showCallCodeConfirm() {
        val phone: String? = phoneInput?.phoneNumber?.trim()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号")
            return
        }
        ConfirmDialogHelper.show(this,
            "您将收到SAMPLEEDU拨打的语音验证码，请注意收听",
            "确认接听",
            { dialog, which -> onCallCodeConfirm(dialog, which) },
            "取消",
            { dialog, which -> onCallCodeCancel(dialog, which) },
            { dialog -> onCallCodeDismiss(dialog) })
    }

    /**
     * Only the confirm button triggers the voice-call request; cancel and dismiss send nothing.
     */
    @SensorsDataInstrumented
    fun onCallCodeConfirm(dialog: DialogInterface?, which: Int) {
        requestCallVerifyCode()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)

    }

    @SensorsDataInstrumented
    fun onCallCodeCancel(dialog: DialogInterface?, which: Int) {

        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    fun onCallCodeDismiss(dialog: DialogInterface?) {

    }

    /**
     * Hands over what the next screen needs to repeat the bind: the source bindType, phone, code,
     * account type 11 and the third-party code. This activity stays open.
     */
    private fun openChildAgeSelect(phone: String?, verifyCode: String?) {
        val intent = Intent(this, ChildAgeSelectActivity::class.java)
        intent.putExtra("from", bindType)
        intent.putExtra("mPhoneNumber", phone)
        intent.putExtra("verifyCode", verifyCode)
        intent.putExtra("accountType", 11)
        intent.putExtra("thirdPartyCode", thirdPartyCode)
        startActivity(intent)
    }

    /**
     * codeType 1 makes reportVerifyResult label the result as a call.
     */
    private fun requestCallVerifyCode() {
        val phone = phoneInput?.phoneNumber?.trim()
        showLoading()
        AccountRepository.get(this)
            .getVerifyCodeWithCall(phone ?: "", regionPhoneView?.regionCode)
            .observe(this, VerifyCodeObserver(1))
    }

    /**
     * codeType 0 equals smsType, so the result is labelled sms.
     */
    private fun requestSmsVerifyCode(phone: String?) {
        showLoading()
        AccountRepository.get(this)
            .getVerifyCodeWithSms(phone ?: "", regionPhoneView?.regionCode)
            .observe(this, VerifyCodeObserver(0))
    }

    /**
     * Closes the soft keyboard using the bind button's window token, with flag 0 meaning no extra
     * conditions.
     */
    private fun hideKeyboard() {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(bindButton?.getWindowToken(), 0)
    }

    /**
     * Inner class, so it can reach the activity's views and helpers. reportVerifyResult compares
     * codeType with smsType, so 0 reports sms and any other value reports call.
     */
    inner class VerifyCodeObserver(val codeType: Int) : NetResultObserver() {
        val callType = 1
        var smsType = 0
        override fun onFailure(errorCode: Int, message: String?) {
            hideLoading()
            // Code -101 shows the network message, 413333 shows nothing, and any other code shows
            // the server message or a default; every failure is still reported.
            if (errorCode == -101) {
                showToast("网络异常，请检查WiFi网络或移动网络")
            } else if (errorCode == 413333) {
                // no toast for this error code
            } else {
                showToast(message ?: "获取验证码失败")
            }
            reportVerifyResult(
                this, errorCode,
                "aelogin_loginWithPhone_getVerifyResult", message ?: ""
            )
        }

        override fun onSuccess() {
            hideLoading()
            // The countdown starts and the call-code button is hidden right away. The listener set
            // next shows that button again when the countdown button reports a state change.
            if (codeButton != null) {
                codeButton?.startCountDown()
            }
            codeButton?.setOnCountDownStateChangeListener {
                callCodeButton?.setVisibility(View.VISIBLE)
            }
            showToast("获取验证码成功")
            callCodeButton?.setVisibility(View.GONE)
            reportVerifyResult(
                this, null,
                "aelogin_loginWithPhone_getVerifyResult", ""
            )
        }
    }

    /**
     * Builds one result event per code request. The code is null on success, so the event's code
     * field is null then; for example, a failed SMS request with code 42 gives content sms and
     * code "42".
     */
    private fun reportVerifyResult(
        observer: VerifyCodeObserver,
        integer: Int?,
        event_id: String,
        message: String,
    ) {
        VKAEBean().also {
            it.page_type = "page_trigger_viptrack"
            it.event_id = event_id
            it.type = bindType
            it.content = if (observer.codeType == observer.smsType) "sms" else "call"
            it.message = message
            it.code = integer?.toString()
            EventTracker.track(it)
        }
    }


    /**
     * Handles only the region picker's result, and only when it returned data; a missing
     * regionCode extra passes null to setRegionCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (regionRequestCode == requestCode && data != null) {
            regionPhoneView?.setRegionCode(data.getStringExtra("regionCode"))
        }
    }


    /**
     * Releases the privacy layout and closes the blocking dialog before the activity is torn down.
     */
    override fun onDestroy() {
        privacyLayout?.destory()
        dismissBlockDialog()
        super.onDestroy()
    }

    /**
     * Any state other than LOGIN is ignored.
     */
    private fun onLoginStateChanged(state: AccountState) {
        if (state == AccountState.LOGIN) {
            finish()
        }
    }

    /**
     * Re-applies a non-empty global region code on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(AppConfig.regionCode)) {
            regionPhoneView?.regionCode = (AppConfig.regionCode)
        }

    }

    /**
     * Tags every event from this screen except privacy-link taps, and is passed as the from extra
     * to ChildAgeSelectActivity.
     */
    companion object {
        val bindType = "微信绑定"
    }

}
