/*
 * Application class that starts the app in two stages. onCreate always runs. It stores the
 * instance for getFMApp, sets the config flags, registers activity callbacks and records startup
 * timing. It then sets up logging, screen sizing, the router, Fresco and plugins. init runs from
 * onCreate only when the user protocol is already agreed. It starts APM, the account SDK,
 * identity, crash reporting, analytics, login, the modules, remote config, the hybrid modules and
 * share tracking. init is public, so code outside this class can also call it.
 */
package com.cyvonex.vkradio.app

import android.app.Application
import android.os.SystemClock
import app.module.ModuleManager
import app.apm.ApmInitializer
import app.login.LoginBridge
import com.cyvonex.app.identy.IdentityManager
import com.cyvonex.app.share.helper.ShareTracker
import com.cyvonex.app.router.RouterHandler
import com.cyvonex.app.router.RouterInterceptor
import com.cyvonex.appengine.vkconfig.ConfigHelper
import com.cyvonex.study.baseelement.AutoSizeHelper
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.ClickButtonAudioUtils
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.Vklogger
import com.cyvonex.study.utils.crashCapture.VkLoggerConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import com.cyvonex.vkradio.utils.CrashReportUtils
import com.cyvonex.vkradio.utils.SensorsAnalyticsUtils
import router.RouterHelper2
import setup.ActivityCallbacks
import setup.FrescoConfigBuilder
import com.cyvonex.app.lib.hybrid.GuideStore
import config.ConfigFlags
import imageloader.FrescoHelper
import plugin.PluginInitializer
import remoteconfig.RemoteConfigManager
import tracking.ApmHelper
import logging.LogSettings
import startup.StartupTracker
import cn.com.cyvonex.fm.hyper.function.AccountClass
import cn.com.cyvonex.fm.hyper.function.AudioClass
import cn.com.cyvonex.fm.hyper.function.History
import cn.com.cyvonex.fm.hyper.function.Image
import cn.com.cyvonex.fm.hyper.function.Ipadcommon
import cn.com.cyvonex.fm.hyper.function.Loading
import cn.com.cyvonex.fm.hyper.function.NetStatus
import cn.com.cyvonex.fm.hyper.function.ShortVideoHybrid
import cn.com.cyvonex.fm.hyper.function.Speecheva
import cn.com.cyvonex.fm.hyper.function.VideoClass
import com.cyvonex.app.uicomponents.hybrid.Gallery
import com.cyvonex.libs.hyper.HyperEngine

class VKFMApp : Application(){

    companion object {
        /**
         * Assigned at the start of onCreate; calling getFMApp before that throws
         * UninitializedPropertyAccessException, because the property is lateinit.
         */
        private lateinit var gApp: VKFMApp

        @JvmStatic
        fun getFMApp(): VKFMApp = gApp
    }

    private fun initAPM(app: Application) {
        // The Android ID is passed to ApmHelper as the device identifier.
        ApmHelper.init(app, DeviceUtils.getAndroidId(app))
        ApmInitializer.init(app)
    }
    private fun initAppConfig() {
        // These flags are set first in onCreate; AccountInitializer reads ConfigFlags.debug later,
        // when init runs.
        ConfigFlags.appId = "com.brightwave.radio"
        ConfigFlags.channel = "release"
        ConfigFlags.debug = false
        ConfigFlags.flags =  16777216
        ConfigFlags.version = "1.0.0"
        // The app name, scheme and package are passed as an inline JSON string.
        ConfigHelper.initConfigInfo(this,"{\n" +
                "  \"app\":\"brightwave fm\",\n" +
                "  \"appScheme\": \"vkparent\",\n" +
                "  \"app_name\": \"Brightwave电台\",\n" +
                "  \"app_name_en\": \"Brightwave电台\",\n" +
                "  \"package_name\": \"com.brightwave.radio\"\n" +
                "}",false)
    }

    private fun initAutoSize(app: Application){
        AutoSizeHelper.onConfigChangeReset("initAutoSize",app,null)
    }

    private fun initRouter(application: android.app.Application) {
        // Router debug output stays off, to match ConfigFlags.debug = false.
        RouterHelper2.setDebugMode(false)
        // vkstudy is the scheme of the route URIs that the study screens and pages give
        RouterHelper2.init(application,"vkparentfast", "vkstudy")
        // The interceptor and the handler are both registered under an empty key.
        RouterHelper2.getRouter().registerInterceptor("", RouterInterceptor(application))
        RouterHelper2.getRouter().registerHandler("", RouterHandler(application))
    }

    private fun initFresco(application: android.app.Application) {
        FrescoHelper.init(application, FrescoConfigBuilder().build(application))
    }

    /**
     * Registers the app's own JS modules (fm/hyper and uicomponents). HybridApplicationProxy starts
     * the engine, its page URL mapping and the lib.hybrid modules before; "user" registers in
     * AppUserApplicationProxy.
     */
    private fun initHybrid() {
        // Registration order follows the list below; each call passes a module class, not an
        // instance.
        HyperEngine.registerModule(AccountClass::class.java)
        HyperEngine.registerModule(Ipadcommon::class.java)
        HyperEngine.registerModule(Loading::class.java)
        HyperEngine.registerModule(NetStatus::class.java)
        HyperEngine.registerModule(Gallery::class.java)
        HyperEngine.registerModule(AudioClass::class.java)
        HyperEngine.registerModule(VideoClass::class.java)
        HyperEngine.registerModule(Speecheva::class.java)
        HyperEngine.registerModule(Image::class.java)
        HyperEngine.registerModule(ShortVideoHybrid::class.java)
        HyperEngine.registerModule(History::class.java)
    }

    /**
     * AccountInitializer runs before every LoginBridge call, and ModuleManager.dispatchCreate runs
     * before RemoteConfigManager and the hybrid modules.
     */
    fun init(){
        initAPM(this)
        //账户初始化
        AccountInitializer.init(this, AccountConfig.ENV.ONLIN)
        IdentityManager.init(this, IdentityManager.Mode.RELEASE)
        CrashReportUtils.initCrashReport(this)
        SensorsAnalyticsUtils.initSensorsAnalytics(this);
        LoginBridge.initAccountLogin(this)
        LoginBridge.configureEnv(this)
        LoginBridge.registerWebViewRoute()
        LoginBridge.initWxLogin()
        // The modules, in their declared order; the remote config starts after LNet.
        ModuleManager.dispatchCreate(this)
        RemoteConfigManager.getInstance().init(this)
        initHybrid()
        // The share screens wait on the backend's answer to each share event when tracking is on.
        ShareTracker.getInstance().registerCallback(this)

    }


    override fun onCreate() {
        super.onCreate()
        gApp = this
        // Runs before everything else, so that all later setup sees the final appId, channel and
        // debug flags.
        initAppConfig()
        registerActivityLifecycleCallbacks(ActivityCallbacks())
        StartupTracker.init(this)
        // The start time is taken after StartupTracker.init and before the router, Fresco and
        // plugin setup, so later startup steps are counted from here.
        StartupTracker.startTime = SystemClock.elapsedRealtime()
        // Records the thread running onCreate, which is the main thread.
        StartupTracker.mainThread = Thread.currentThread()
        ApplicationHelper.setmAppContext(this)
        ApplicationHelper.setDebug(false)
        // Logging is turned off in this build, matching ConfigFlags.debug = false.
        LogSettings.setEnabled(false)
        VkLoggerConfig.CustomInstance().init(123, "99999")
        Vklogger.e("Testtestlog")
        initAutoSize(this)
        initRouter(this)
        initFresco(this)
        PluginInitializer.init(this)
        ClickButtonAudioUtils.config()
        // 用户同意隐私协议后才初始化其余模块
        if (GuideStore.isUserProtocolAgreed(this)) {
            // When the protocol has not been agreed, none of the steps in init run during
            // onCreate.
            init()
        }
    }
}
