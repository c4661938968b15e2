/*
 * Shows a splash screen for 1200 ms and then decides where the user goes. A Timer fires once, and
 * its task moves to the UI thread to check whether the user protocol was accepted. If it was,
 * navigateNext routes to home when a token is saved and the user id differs from
 * LoginUiConfig.clientIdSecondary, and to login otherwise. If it was not, a privacy dialog is
 * shown: agreeing stores the flag, initialises the app and then routes, while disagreeing closes
 * the splash. Each route finishes the splash once the target arrives, so the splash does not stay
 * on the back stack.
 */
package com.cyvonex.vkradio.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import cn.com.cyvonex.fm.vkloginui.LoginUiConfig
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.cyvonex.vkradio.R
import com.cyvonex.vkradio.app.VKFMApp
import com.cyvonex.vkradio.protocol.PrivacyDialog
import router.RouterHelper2
import java.util.Timer
import java.util.TimerTask
import kd.HomeLaunchFlag
import lb.UserManager
import com.cyvonex.app.lib.hybrid.GuideStore
import config.PrivacyUrls

@SuppressLint("CustomSplashScreen")
class SplashActivity : ComponentActivity() {

    companion object {
        const val TIMER_DURATION = 1200L
    }

    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveMode()
        setContentView(R.layout.activity_splash)

        // When this activity is not the task root, it closes before the timer is created. The only
        // other work after that point is the `timer?.cancel()` call in onDestroy, which sees a
        // null timer and does nothing.
        if (!isTaskRoot) {
            finish()
            return
        }

        startSplashTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling drops the pending task, so it cannot try to route from an activity that is
        // already destroyed.
        timer?.cancel()
    }

    private fun enableImmersiveMode() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView)
            ?.hide(WindowInsetsCompat.Type.navigationBars())
    }

    private fun hasSavedToken(activity: Activity): Boolean =
        !TextUtils.isEmpty(UserManager.getInstance(activity).getToken())

    private fun isDefaultAccount(): Boolean =
        UserManager.getInstance(this).getUserId() == LoginUiConfig.clientIdSecondary

    private fun navigateNext() {
        // Skips routing if the activity is already closing, for example after the user disagreed.
        if (isFinishing) return

        // Both conditions must hold to go home. For example, a saved token whose user id equals
        // clientIdSecondary still goes to login.
        if (hasSavedToken(this) && !isDefaultAccount()) {
            navigateToHome()
        } else {
            navigateToLogin()
        }
    }

    private fun navigateToHome() {
        RouterHelper2.getInstance()
            .build("/app/home")
            .withTransition(0, 0)
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    // The launch flag is cleared only when it was set, and only after the home
                    // route has arrived.
                    if (HomeLaunchFlag.isSet(this@SplashActivity)) {
                        HomeLaunchFlag.set(application, false)
                    }
                    finish()
                }
            })
    }

    private fun navigateToLogin() {
        RouterHelper2.getInstance()
            .build("/login/login")
            .withBoolean("closable", false)
            .withString("isSelectPrivacy", "0")
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    finish()
                }
            })
    }

    private fun startSplashTimer() {
        if (timer == null) {
            timer = Timer()
        } else {
            timer?.cancel()
        }
        // Schedules a single run after TIMER_DURATION (1200 ms), with no repeat.
        timer!!.schedule(SplashTimerTask(), TIMER_DURATION)
    }

    private inner class SplashTimerTask : TimerTask() {
        override fun run() {
            // Timer tasks run on a background thread, so the dialog and the navigation are moved
            // to the UI thread.
            runOnUiThread { checkPrivacyAndProceed(this@SplashActivity) }
        }

        private fun checkPrivacyAndProceed(activity: SplashActivity) {
            if (GuideStore.isUserProtocolAgreed(activity.applicationContext)) {
                proceed(activity)
            } else {
                PrivacyDialog(activity, PrivacyDialogListener(activity)).show()
            }
        }

        private inner class PrivacyDialogListener(private val activity: SplashActivity) : PrivacyDialog.OnPrivacyDialogListener {
            override fun onAgreeClick() {
                GuideStore.setUserProtocolAgreed(activity, true)
                // Posts to the looper of the clicking thread, so app init and routing run after
                // the click callback has returned.
                Handler().post {
                    VKFMApp.getFMApp().init()
                    proceed(activity)
                }
            }

            override fun onDisagreeClick() {
                activity.finish()
            }

            override fun onUrlClick(jumpUrl: String) {
                // Matching uses contains, so a URL with extra parameters still matches. A URL that
                // matches none of the three is ignored.
                when {
                    jumpUrl.contains(PrivacyUrls.privacyPolicyUrl) -> navigateToWebView(jumpUrl, "Lumio隐私政策")
                    jumpUrl.contains(PrivacyUrls.userAgreementUrl) -> navigateToWebView(jumpUrl, "Lumio用户中心服务协议")
                    jumpUrl.contains(PrivacyUrls.childPrivacyUrl) -> navigateToWebView(jumpUrl, "Lumio儿童隐私保护政策")
                }
            }

            /**
             * Opens the web view without finishing the splash, so going back returns here.
             */
            private fun navigateToWebView(url: String, title: String) {
                RouterHelper2.getInstance()
                    .build("/app/agreeWebView")
                    .withString("url", url)
                    .withString("webTitle", title)
                    .navigation(activity)
            }
        }
    }

    private fun proceed(activity: SplashActivity) {
        activity.navigateNext()
    }
}
