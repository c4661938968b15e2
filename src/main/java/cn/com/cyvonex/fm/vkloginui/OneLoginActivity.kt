/*
 * Runs a one-tap phone-number login screen on top of PhoneNumberAuthHelper's auth page, with
 * verify-code, WeChat, CyvonexLoginActivity and tourist logins as the alternatives. onCreate reads
 * the intent flags, binds a placeholder layout and registers this activity as the helper's token
 * and UI-click listener. Each onResume checks the environment and then either posts getToken,
 * which builds the auth page config from the on-screen positions of the placeholder views, or
 * switches to verify-code login. Token callbacks are moved to the UI thread, and the success code
 * hands the token to AccountRepository, whose observer can fall back to token sign-up.
 * privacyChecked is shared between the auth page's checkbox callback and the alternative login
 * buttons, and the activity finishes once AccountManager reports LOGIN.
 */
package cn.com.cyvonex.fm.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import com.cyvonex.vkradio.account.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXLoginCoreActivity
import cn.com.cyvonex.fm.vkloginui.view.OtherLoginBottomView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.cyvonex.appengine.vklog.bean.VKAEBean

import com.cyvonex.study.utils.ScreenUtil

import navigation.NavigationHelper

import tracking.EventTracker

import util.DialogFactory
import util.StatusBarHelper

import app.wechat.LoginServiceHolder
import app.wechat.WxAvailability

import config.AppConfig

import logging.Logger

/**
 * The class implements three callback interfaces. TokenResultListener receives token results,
 * AuthUIControlClickListener receives auth page clicks, and OtherLoginBottomView.loginIconClick
 * receives the clicks from the alternative-login buttons that configureAuthUi injects into the
 * auth page.
 */
@Route(path = "/login/login")
class OneLoginActivity : AppCompatActivity(), TokenResultListener,
        AuthUIControlClickListener , OtherLoginBottomView.loginIconClick {

    companion object {
        const val TAG = "OneLoginActivity"
        /**
         * Sent as the tracking type for the WeChat and Cyvonex login clicks.
         */
        val title = "一键登录"
    }

    /**
     * Created in initAuthHelper during onCreate. Every later use is null-safe, so calls before
     * that are skipped.
     */
    private var authHelper: PhoneNumberAuthHelper? = null
    private var loadingDialog: Dialog? = null
    private var phoneNumView: View? = null
    private var quickLoginButton: View? = null
    private var otherLoginText: View? = null
    private var otherLoginLayout: View? = null
    private var sloganView: View? = null
    private var bgView: View? = null
    /**
     * Starts as true and is overwritten from the intent only when the checkbox is visible. Later
     * the auth page's checkbox callback (700003) updates it. wxLogin and cyvonexLogin read it, and
     * configureAuthUi passes it on as the checkbox's initial state.
     */
    private var privacyChecked: Boolean = true
    /**
     * Cleared after the first token failure redirect, and also by token code 600001. Once it is
     * false, later generic token failures show a toast instead of leaving for verify-code login.
     */
    private var isFirst: Boolean = true // 只尝试一键登录一次

    private var lastClickTime: Long = 0 // 限制点击间隔

    /**
     * Registered with observeForever in onCreate, so it must be removed in onDestroy or it would
     * keep the activity reachable.
     */
    private val loginStateObserver = Observer<AccountState> { onLoginStateChanged(it) }

    private val loginResultObserver = LoginResultObserver()

    /**
     * Any login that completes while this screen exists, including WeChat or other activities,
     * clears AppConfig.additionalInfo and closes the screen.
     */
    private fun onLoginStateChanged(state: AccountState) {
        Log.d("Marlow", "account state changed: $state")
        if (state == AccountState.LOGIN) {
            AppConfig.additionalInfo = null
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView. It may call openVerifyCodeLogin, which finishes the
        // activity, but the rest of onCreate still runs afterwards.
        readIntentExtras()

        setContentView(R.layout.vklogin_activity_guide)
        // Status bar styling is best effort. Any exception from StatusBarHelper is swallowed so
        // the screen still opens.
        try {
            StatusBarHelper.setColor(this, Color.TRANSPARENT)
            StatusBarHelper.setLightMode(this, true)
            StatusBarHelper.setTranslucent(this, true)
        } catch (e: Exception) {
        }

        initViews()

        // The helper has to exist before onResume, because tryToGetLoginToken treats a null helper
        // as an unavailable environment.
        initAuthHelper()

        AccountManager.getLoginState().observeForever(loginStateObserver)

    }

    private fun readIntentExtras() {
        val intent = intent
        // The value goes into the shared AppConfig, where configureAuthUi reads it to show or hide
        // the auth page's back button.
        AppConfig.closable = intent.getBooleanExtra("closable", false)
        val selectPrivacy = intent.getStringExtra("isSelectPrivacy")
        // A missing extra, or any value other than "0", means checked. For example, "0" gives
        // false and an absent extra gives true.
        AppConfig.privacyChecked = selectPrivacy == null || selectPrivacy != "0"
        if (LoginUiConfig.privacyCheckboxVisible) {
            privacyChecked = AppConfig.privacyChecked
        }
        // With tourist login disabled, this screen goes straight to verify-code login. Android
        // then destroys the activity without calling onResume, so no token request is made.
        if (!LoginUiConfig.touristEnabled) {
            openVerifyCodeLogin()
        }
    }

    private fun initViews() {
        phoneNumView = findViewById(R.id.text_phoneNum)
        quickLoginButton = findViewById(R.id.btn_quickLogin)
        otherLoginText = findViewById(R.id.txt_otherLogin)
        otherLoginLayout = findViewById(R.id.layout_other_login)
        sloganView = findViewById(R.id.text_slogan)
        bgView = findViewById(R.id.img_one_login_bg)
        // The same logo or fallback drawable is applied again inside the auth page's action bar in
        // configureAuthUi, so the two backgrounds match.
        if (LoginUiConfig.logo != null) {
            bgView?.setBackground(LoginUiConfig.logo)
        } else {
            bgView?.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.vklogin_onelogin_header, null))
        }
    }

    override fun onDestroy() {
        AccountManager.getLoginState().removeObserver(loginStateObserver)
        // The helper comes from getInstance with the application context. Clearing its listeners
        // and custom views keeps it from calling back into this destroyed activity.
        authHelper?.setAuthListener(null)
        authHelper?.setUIClickListener(null)
        authHelper?.removeAuthRegisterViewConfig()
        authHelper?.removeAuthRegisterXmlConfig()
        authHelper?.hideLoginLoading()
        // Closes any auth page still on screen, because it is a separate page that is not tied to
        // this activity's lifetime.
        authHelper?.quitLoginPage()
        EventTracker.reset()
        super.onDestroy()
    }

    /**
     * Runs on every resume, not just the first one. Returning from another screen therefore
     * rebuilds the auth page config and requests a new token.
     */
    override fun onResume() {
        super.onResume()
        tryToGetLoginToken()
    }

    private fun tryToGetLoginToken() {
        val checkEnvAvailable = authHelper?.checkEnvAvailable()
        Logger.debug(TAG, "tryToGetLoginToken:${checkEnvAvailable}")
        // checkEnvAvailable returns a nullable Boolean. Both null (no helper) and false lead to
        // verify-code login, which finishes this screen.
        if (checkEnvAvailable == true) {
            scheduleLoginToken()
        } else {
            openVerifyCodeLogin()
        }
    }

    /**
     * Both token callbacks post to the UI thread before touching dialogs, toasts or activity
     * navigation.
     */
    override fun onTokenSuccess(data: String?) {
        Logger.debug(TAG, "onTokenSuccess")
        runOnUiThread(Runnable { handleTokenSuccess(data) })
    }

    private fun handleTokenSuccess(data: String?) {
        hideLoading()
        // If data is null or not valid JSON, tokenRet is null. The auth page is then closed, but
        // this activity stays open.
        val tokenRet: TokenRet? = try {
            JSON.parseObject(data, TokenRet::class.java)
        } catch (e: Exception) {
            null
        }
        if (tokenRet == null) {
            authHelper?.hideLoginLoading()
            authHelper?.quitLoginPage()
            EventTracker.reset()
            return
        }
        val code = tokenRet.code
        trackOneLoginResult(code)
        Logger.debug(TAG,"onTokenSuccess:${code}")
        // Only 600000 carries a token to log in with. The auth loading stays visible until
        // LoginResultObserver hides it.
        if ("600000" == code) {
            val token = tokenRet.token
            loginWithToken2(token)
        } else if ("600001" == code) {
            isFirst = false
        } else {
            authHelper?.hideLoginLoading()
        }
    }

    override fun onTokenFailed(data: String?) {
        Logger.debug(TAG, "onTokenFailed:${data}")
        runOnUiThread(Runnable { handleTokenFailed(data) })
    }

    /**
     * Both loading indicators are hidden first, whatever the code turns out to be, because no
     * token request is pending any more.
     */
    private fun handleTokenFailed(data: String?) {
        hideLoading()
        authHelper?.hideLoginLoading()
        val tokenRet: TokenRet? = try {
            JSON.parseObject(data, TokenRet::class.java)
        } catch (e: Exception) {
            null
        }
        if (tokenRet == null) {
            authHelper?.hideLoginLoading()
            authHelper?.quitLoginPage()
            EventTracker.reset()
            return
        }
        val code = tokenRet.code
        if ("700000" == code) { // 点击返回
            finish()
            trackClick("aelogin_onlogin_back")
        } else if ("700001" == code) { // 点击切换账号
            openVerifyCodeLogin()
            trackClick("aelogin_onelogin_otherLogin")
        } else {
            // Every code other than back or switch account counts as a one-tap failure and is
            // tracked before the fallback decision.
            trackOneLoginResult(code)

            // Only the first such failure in this activity's lifetime redirects automatically.
            // After that, the user gets a toast and stays on the auth page.
            if (isFirst) {
                isFirst = false
                openVerifyCodeLogin()
            } else {
                showToast("网络异常，请输入手机号登录")
            }

        }
    }

    /**
     * Tracks a click event with the shared click page type and the given event id.
     */
    private fun trackClick(eventId: String) {
        val vkaeBean = VKAEBean()
        vkaeBean.page_type = "page_click_viptrack"
        vkaeBean.event_id = eventId
        EventTracker.track(vkaeBean)
    }

    override fun onClick(code: String?, context: Context?, jsonStr: String?) {
        Logger.info(TAG,"onClick: code:${code} jsonStr:${jsonStr}")
        var jsonObject: JSONObject? = null
        // A null or malformed jsonStr leaves jsonObject null, so the checkbox and privacy cases
        // that need it do nothing.
        jsonObject = try {
            JSON.parseObject(jsonStr)
        } catch (e: Exception) {
            null
        }
        when (code) {
            "700002" -> { // 一键登录点击
                trackClick("aelogin_onelogin_login")
                EventTracker.onLoginClicked()
            }
            "700003" -> { // 协议勾选框
                // If the payload is unparseable, the checkbox change is ignored and privacyChecked
                // keeps its last value, which wxLogin and cyvonexLogin rely on.
                if (jsonObject != null) {
                    val isChecked = jsonObject.getBoolean("isChecked")
                    privacyChecked = isChecked
                    EventTracker.onPrivacyToggled()
                }
            }
            "700004" -> { // 隐私协议点击
                // The name of the clicked agreement is sent as content_title.
                if (jsonObject != null) {
                    val name = jsonObject.getString("name")
                    val vkaeBean = VKAEBean()
                    vkaeBean.page_type = "page_click_viptrack"
                    vkaeBean.event_id = "aelogin_onelogin_pricacy"
                    vkaeBean.content_title = name
                    EventTracker.track(vkaeBean)
                }
            }
        }
    }

    /**
     * 拉去一键登录界面
     */
    private fun scheduleLoginToken() {
        // Posting to a view defers getToken until after layout. configureAuthUi reads
        // getLocationOnScreen and view heights, which are only meaningful once the views are
        // measured.
        phoneNumView?.post(Runnable { getToken() })
    }

    /**
     * The UI config must be set before getLoginToken, because it shapes the auth page that the
     * token request opens.
     */
    private fun getToken() {
        configureAuthUi()
        // This dialog covers the wait. Either token callback dismisses it through hideLoading.
        showLoading()
        // getLoginToken的第二个参数为超时时间
        authHelper?.getLoginToken(this, 5000)
    }

    /**
     * Creates the dialog lazily. It is dropped on hide, so every show after a hide builds a fresh
     * dialog.
     */
    private fun showLoading() {
        if (loadingDialog == null) loadingDialog = DialogFactory.createLoadingDialog(this)

        if (loadingDialog != null && !loadingDialog!!.isShowing) {
            loadingDialog?.show()
        }
    }

    /**
     * Nulling the reference after dismiss makes the next showLoading create a new dialog instead
     * of reusing the dismissed one.
     */
    private fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * 配置授权页UI
     */
    private fun configureAuthUi() {

        // Every auth page offset below is measured upward from the screen bottom and then
        // converted with pxToDp. The statusBarHeight term is added to each offset because the page
        // uses a fullscreen layout flag.
        val statusBarHeight = StatusBarHelper.statusBarHeight()
        val screenHeight = ScreenUtil.getScreenHeight(this)

        // This container holds OtherLoginBottomView and is added to the auth page as a custom
        // view.
        val authBottomView = LinearLayout(this).apply {
            this.orientation = LinearLayout.VERTICAL
            this.gravity = Gravity.CENTER_HORIZONTAL
        }
        // The activity is handed to the view as its click handler. That routes its icon clicks to
        // wxLogin, cyvonexLogin and touristLogin.
        val ot = OtherLoginBottomView(this)
        ot.setIcon(this)
        authBottomView.addView(ot)

        val location2 = IntArray(2)
        otherLoginLayout?.getLocationOnScreen(location2)
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height. The container is pinned to
        // the bottom with a margin of 16 + 54 = 70 dp.
        val layoutParam = RelativeLayout.LayoutParams(-1, -2)
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        layoutParam.setMargins(
            0,
            0,
            0,
            ScreenUtil.dip2px(this@OneLoginActivity, (16 + 54).toFloat())
        )

        authBottomView.layoutParams = layoutParam


        // 开辟XML布局自定义界面
        authHelper?.removeAuthRegisterXmlConfig()
        // configureAuthUi runs on every resume. Removing the earlier registrations first keeps
        // custom views from being added twice.
        authHelper?.removeAuthRegisterViewConfig()

        // Root id 0 places the view in the auth page's body instead of its navigation bar.
        authHelper?.addAuthRegistViewConfig(
            "switch_acc_tv", AuthRegisterViewConfig.Builder()
                .setView(authBottomView)
                .setRootViewId(0)
                .build()
        );

        authHelper?.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(
                    R.layout.vklogin_layout_onelogin_action_bar,
                    object : AbstractPnsViewDelegate() {
                        override fun onViewCreated(view: View) {
                            // findViewById here is the activity's method, not a lookup inside the
                            // inflated view.
                            if (LoginUiConfig.logo != null) {
                                findViewById(R.id.vklogin_one_bar_bg)?.background = LoginUiConfig.logo
                            } else {
                                findViewById(R.id.vklogin_one_bar_bg)?.background = this@OneLoginActivity.getDrawable(R.drawable.vklogin_onelogin_header)
                            }
                        }
                    }
                )
                .build()
        )

        // Android 8.0 上跟随前一个界面的方向，其余版本为传感器竖屏
        val screenFlag =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Screen positions of the placeholder button and the switch-account text, used to place
        // the auth page's own widgets at the same heights.
        val location = IntArray(2)
        quickLoginButton?.getLocationOnScreen(location)
        val location3 = IntArray(2)
        otherLoginText?.getLocationOnScreen(location3)

        val mAppPrivacyColor = ResourcesCompat.getColor(
            resources,
            R.color.vklogin_status_color_error, null
        )
        // Take a 2400 px screen, a button top at 1800 px, a 144 px button and a 72 px status bar.
        // The login button offset is 2400 − 1800 − 144 + 72 = 528 px, which is 176 dp at density
        // 3. The number field uses 2400 − 1800 + 72 = 672 px, giving 224 dp, plus 16, so it sits
        // 16 dp above the button's top.
        val config = AuthUIConfig.Builder()
            .setAuthPageActIn(
                "vklogin_activity_int_out_without_anim",
                "vklogin_activity_int_out_without_anim"
            )
            .setAuthPageActOut(
                "vklogin_activity_int_out_without_anim",
                "vklogin_activity_out_to_right"
            )
            .setScreenOrientation(screenFlag)
            .setStatusBarColor(Color.TRANSPARENT)
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            .setLightColor(true) //状态栏字体颜色深色--即状态栏字体为黑色
            .setLogoHidden(true) // 隐藏logo
            .setNumberColor(Color.parseColor("#4B525C"))
            .setNumberSizeDp(24)

            .setNumFieldOffsetY_B(ScreenUtil.pxToDp(this, (screenHeight - location[1] + statusBarHeight) * 1.0f) + 16)
            .setLogBtnText(getString(R.string.vklogin_title_login_own_number))
            .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
            .setLogBtnTextSize(16)
            .setLogBtnWidth(343)
            .setLogBtnHeight(48)
            .setLogBtnBackgroundPath("vklogin_bg_quicklogin")
            .setLogBtnOffsetY_B(
                ScreenUtil.pxToDp(
                    this,
                    screenHeight * 1.0f - location[1] - (quickLoginButton?.height ?: 0) + statusBarHeight
                )
            )

            .setAppPrivacyOne(LoginUiConfig.privacyName1, LoginUiConfig.privacyUrl1)
            .setAppPrivacyTwo(
                LoginUiConfig.privacyName2,
                LoginUiConfig.privacyUrl2 + "?oneKey=1"
            )
            .setAppPrivacyThree(
                LoginUiConfig.privacyName3,
                LoginUiConfig.privacyUrl3 + "?oneKey=1"
            )
            .setAppPrivacyColor(Color.parseColor("#747D87"), mAppPrivacyColor) // 非checkbox文本颜色 checkbox文本颜色
            .setPrivacyOffsetY_B(16)
            .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
            .setPrivacyTextSize(12)
            .setPrivacyBefore("我已同意")
            .setCheckedImgDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.vklogin_icon_checkbox_checked,
                    null
                )
            ) // checkbox选中时的drawable图片  vklogin_icon_checkbox_checked
            .setUncheckedImgDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.vklogin_icon_checkbox_unchecked, null,
                )
            ) // checkbox未选中时的drawable图片  vklogin_icon_checkbox_unchecked
            .setCheckboxHidden(!LoginUiConfig.privacyCheckboxVisible)
            .setPrivacyState(privacyChecked)
            .setProtocolLayoutGravity(Gravity.TOP)
            .setPrivacyMargin(70)

            .setProtocolAction("com.cyvonex.intent.action.PROTOCOL_WEB_VIEW")
            .setPackageName(packageName)
            .setWebNavTextColor(Color.parseColor("#ff333333"))
            .setWebNavTextSize(18)
            .setWebNavReturnImgPath("m_user_icon_back_sign")
            .setWebNavColor(Color.WHITE)
            .setSwitchAccHidden(false)
            .setSwitchAccText(getString(R.string.vklogin_title_login_other_number))
            .setSwitchAccTextColor(Color.parseColor("#747D87"))
            .setSwitchAccTextSize(16)
            .setSwitchOffsetY_B(
                ScreenUtil.pxToDp(
                    this,
                    screenHeight * 1.0f - location3[1] - (otherLoginText?.height ?: 0) + statusBarHeight
                )
            )

        // The back button is shown only when the intent allowed closing. When pressed it reports
        // code 700000, and handleTokenFailed then finishes the activity.
        if (AppConfig.closable) {
            config.setNavHidden(false)
                .setNavText("")
                .setNavReturnImgPath("vklogin_icon_back")
                .setNavReturnImgWidth(44)
                .setNavReturnImgHeight(44)
                .setNavColor(Color.TRANSPARENT)
        } else {
            // With the navigation bar hidden, the auth page has no back button of its own.
            config.setNavHidden(true)
        }

        // slogan
        if (!TextUtils.isEmpty(LoginUiConfig.title)) {
            // slogan偏移量要根据UI规划位置定义
            val location4 = IntArray(2)
            // The slogan is placed with the same bottom-offset formula, using sloganView's top
            // position and height.
            sloganView?.getLocationOnScreen(location4)
            config.setSloganText(LoginUiConfig.title)
                .setSloganTextColor(Color.parseColor("#FF333333"))
                .setSloganTextSize(18)
                .setSloganHidden(false)
                .setSloganOffsetY_B(
                    ScreenUtil.pxToDp(
                        this,
                        screenHeight * 1.0f - location4[1] - (sloganView?.height?:0) + statusBarHeight
                    )
                )
        } else {
            // Without a title, a blank slogan text is set.
            config.setSloganText(" ")
        }

        // EventTracker is told the page is configured only after the config has been applied to
        // the helper.
        authHelper?.setAuthUIConfig(config.create())
        EventTracker.onAuthPageConfigured()

        // This reports a successful pre-login. openVerifyCodeLogin sends the same event id with
        // "failed".
        val vkaeBean = VKAEBean()
        vkaeBean.page_type = "page_trigger_viptrack"
        vkaeBean.event_id = "aelogin_onelogin_preLoginResult"
        vkaeBean.message = "success"
        EventTracker.track(vkaeBean)

    }

    /**
     * The privacy check applies only when the checkbox is visible. When it is hidden,
     * privacyChecked is ignored.
     */
    override fun wxLogin() {
        if (LoginUiConfig.privacyCheckboxVisible) {
            if (privacyChecked) {
                startWechatLogin()
            } else {
                showToast("请同意服务条款")
            }
        } else {
            startWechatLogin()
        }
    }

    /**
     * Uses the same privacy rule as wxLogin, then opens CyvonexLoginActivity.
     */
    override fun cyvonexLogin() {
        if (LoginUiConfig.privacyCheckboxVisible) {
            if (privacyChecked) {
                openCyvonexLogin()
            } else {
                showToast("请同意服务条款")
            }
        } else {
            openCyvonexLogin()
        }
    }

    /**
     * Debounced with elapsedRealtime, which is not affected by wall-clock changes. For example, a
     * click at 5000 ms followed by one at 5600 ms differ by 600, so the second is dropped.
     */
    private fun startWechatLogin() {
        val time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < 1000) {
            return
        }
        // The timestamp is recorded before the install check. A tap that fails because WeChat is
        // missing still blocks taps for the next second.
        lastClickTime = time
        // Looks up the WeChat app package. If it is not installed, the flow stops with a toast.
        try {
            getPackageManager().getPackageInfo("com.tencent.mm", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            showToast("啊哦！你的手机里没有微信")
            return
        }
        // When both WxAvailability and the shared login service allow it, the service starts
        // WeChat login. Otherwise WXLoginUIActivity is opened with the same source marker.
        if (WxAvailability.isAvailable() && LoginServiceHolder.get().service != null) {
            val map = LinkedHashMap<Any, Any>()
            map.put(WXLoginCoreActivity.KEY_FROM, WXLoginCoreActivity.VALUE_FROM_ONLOGIN)
            LoginServiceHolder.get().service.wxLogin(map)
        } else {
            val intent = Intent(this, WXLoginUIActivity::class.java)
            intent.putExtra(WXLoginCoreActivity.KEY_FROM, WXLoginCoreActivity.VALUE_FROM_ONLOGIN)
            startActivity(intent)
            overridePendingTransition(R.anim.vklogin_activity_int_out_without_anim, R.anim.vklogin_activity_int_out_without_anim)
        }
        // Tracked even when the service call or the activity start fails later on.
        val vkaeBean = VKAEBean()
        vkaeBean.page_type = "page_click_viptrack"
        vkaeBean.event_id = "aelogin_loginWithWechat_login"
        vkaeBean.type = Companion.title
        EventTracker.track(vkaeBean)
    }

    /**
     * This is the single fallback path. It records a failed pre-login, opens
     * LoginWithVerifyCodeActivity and finishes this screen.
     */
    private fun openVerifyCodeLogin() {
        val vkaeBean = VKAEBean()
        vkaeBean.page_type = "page_trigger_viptrack"
        vkaeBean.event_id = "aelogin_onelogin_preLoginResult"
        vkaeBean.message = "failed"
        EventTracker.track(vkaeBean)

        startActivity(Intent(this@OneLoginActivity, LoginWithVerifyCodeActivity::class.java))
        overridePendingTransition(R.anim.vklogin_activity_in_from_right, R.anim.vklogin_activity_int_out_without_anim)
        // Finishing here removes this screen from the back stack, so going back from verify-code
        // login skips it.
        finish()
    }

    /**
     * Unlike openVerifyCodeLogin, this does not finish, so this screen stays underneath
     * CyvonexLoginActivity.
     */
    private fun openCyvonexLogin() {
        val intent = Intent(this, CyvonexLoginActivity::class.java)
        intent.putExtra("from", LoginWithPasswordActivity.loginType)
        startActivity(intent)

        val vkaeBean = VKAEBean()
        vkaeBean.page_type = "page_click_viptrack"
        vkaeBean.type = Companion.title
        vkaeBean.event_id = "aelogin_loginWithCYVONEX_login"
        EventTracker.track(vkaeBean)
    }

    private fun initAuthHelper() {
        // The application context is passed so the helper does not hold the activity itself.
        authHelper = PhoneNumberAuthHelper.getInstance(applicationContext, this)
        authHelper?.setAuthListener(this)
        // Set before any token request is made, since onResume only runs after onCreate.
        authHelper?.setAuthSDKInfo(LoginUiConfig.loginHint)
        // 界面事件结果在onClick(code, context, jsonStr)回调中返回
        authHelper?.setUIClickListener(this)
    }

    /**
     * 使用token登录
     *
     * @param token
     */
    private fun loginWithToken2(token: String) {
        // The token is stored on the shared observer so that a 110111 failure can reuse it for
        // sign-up.
        loginResultObserver.token = token
        // observeForever is used, so the result is delivered no matter which lifecycle state the
        // activity is in.
        AccountRepository.get(this).loginWithToken(token).observeForever(loginResultObserver)
    }

    /**
     * 使用token注册
     *
     * @param token
     */
    private fun signUpWithToken(token: String) {
        // Sign-up failures and successes are both tracked under the register event, with the
        // verify-code page type.
        val signupResultObserver = object : NetResultObserver() {

            override fun onFailure(code: Int, msg: String?) {
                val vkaeBean = VKAEBean()
                vkaeBean.page_type = "page_trigger_viptrack"
                vkaeBean.event_id = "aelogin_register_registerResult"
                vkaeBean.message = msg ?: ""
                vkaeBean.type = LoginWithVerifyCodeActivity.getPageType()
                EventTracker.track(vkaeBean)
                authHelper?.hideLoginLoading()
                // -101 gets a fixed network message. Any other code shows the server message, or a
                // fallback when that message is empty.
                if (code == -101) {
                    showToast("网络异常，请检查WiFi网络或移动网络")
                } else {
                    var message = msg
                    if (TextUtils.isEmpty(msg)) {
                        message = "注册失败"
                    }
                    showToast(message)
                }
            }

            override fun onSuccess() {
                val vkaeBean = VKAEBean()
                vkaeBean.page_type = "page_trigger_viptrack"
                vkaeBean.event_id = "aelogin_register_registerResult"
                vkaeBean.message = "成功"
                vkaeBean.type = LoginWithVerifyCodeActivity.getPageType()
                EventTracker.track(vkaeBean)

                authHelper?.hideLoginLoading()
                // After a successful sign-up, NavigationHelper is called with 2 and this screen
                // closes.
                NavigationHelper.navigate(this@OneLoginActivity, 2)
                finish()
            }
        }
        // AppConfig.defaultAge is sent along with the token.
        AccountRepository.get(this).signUpWithToken(token, AppConfig.defaultAge)
            .observeForever(signupResultObserver)
    }

    /**
     * Declared as an inner class so its callbacks can reach authHelper, showToast and finish on
     * this activity.
     */
    private inner class LoginResultObserver : NetResultObserver() {

        /**
         * Set only by loginWithToken2. The tourist path leaves it uninitialized.
         */
        lateinit var token: String

        override fun onFailure(code: Int, msg: String?) {
            // 110111 after a token login leads to sign-up with the same token, and the auth loading
            // stays visible while sign-up runs. The failure is tracked either way.
            if (code == 110111 && this::token.isInitialized) {
                // 可以使用token注册
                signUpWithToken(token)
            } else {
                // All other failures end the one-tap attempt. The loading is hidden and the server
                // message is shown, or a fallback when it is empty.
                authHelper?.hideLoginLoading()
                var message = msg
                if (TextUtils.isEmpty(msg)) {
                    message = "网络异常，请输入手机号登录"
                }
                showToast(message)
            }

            // Tracked with the numeric code as a string, for both the sign-up branch and the toast
            // branch.
            val vkaeBean = VKAEBean()
            vkaeBean.page_type = "page_trigger_viptrack"
            vkaeBean.event_id = "aelogin_onlogin_onLoginResult"
            vkaeBean.message = "fail"
            vkaeBean.code = code.toString()
            EventTracker.track(vkaeBean)
        }

        override fun onSuccess() {
            authHelper?.hideLoginLoading()
            // The auth page is closed before finish, because it is not part of this activity.
            authHelper?.quitLoginPage()
            EventTracker.reset()

            val vkaeBean = VKAEBean()
            vkaeBean.page_type = "page_trigger_viptrack"
            vkaeBean.event_id = "aelogin_onlogin_onLoginResult"
            vkaeBean.message = "success"
            EventTracker.track(vkaeBean)

            Log.d("Marlow", "login success")

            finish()
        }
    }

    /**
     * The raw result code goes into the code field, under the one-tap result event.
     */
    private fun trackOneLoginResult(msg: String) {
        val vkaeBean = VKAEBean()
        vkaeBean.page_type = "page_trigger_viptrack"
        vkaeBean.code = msg
        vkaeBean.event_id = "aelogin_onelogin_oneloginResult"
        EventTracker.track(vkaeBean)
    }

    /**
     * Uses the application context, so the toast can be shown from result callbacks that may
     * arrive while the activity is finishing.
     */
    private fun showToast(msg: String?) {
        val toast = Toast.makeText(this.applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    /**
     * The tourist login uses preset credentials and its own result observer with no token, so a
     * 110111 failure here shows the failure message instead of going to token sign-up.
     */
    override fun touristLogin() {
        // Unlike wxLogin and cyvonexLogin, this path does not check privacyChecked.
        AccountRepository.get(this).loginWithPassword(
            LoginUiConfig.phoneNumber,
            LoginUiConfig.password,
            AccountConfig.channelId,
            LoginUiConfig.countryCode
        ).observeForever(LoginResultObserver())
    }
}
