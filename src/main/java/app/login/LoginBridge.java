/*
 * Converts the login SDK's account (id, token, babies and cookies) into the app's own account
 * model and stores it, sets up the login screen and the WeChat entry, and registers the webview
 * route handler. initAccountLogin ties these together with a permanent observer on the SDK login
 * state. On LOGIN it stores the account, reports the login through LoginHelper, resets the task to
 * /app/home and, once home arrives, opens pendingRoute. On LOGOUT it resets the task to the login
 * page. pendingRoute is the static state shared by whoever defers a destination and that
 * post-login navigation.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import com.cyvonex.vkradio.account.AccountState;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.CookieInfo;
import cn.com.cyvonex.fm.vkloginui.LoginUiConfig;
import cn.com.cyvonex.fm.vkloginui.wx.IWxLoginListener;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.app.account.supervisor.controller.login.LoginHelper;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELogger;
import com.cyvonex.appengine.vklog.bean.VKAEBean;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.vkradio.R;
import com.cyvonex.vkradio.utils.CrashReportUtils;
import com.cyvonex.vkradio.utils.DeviceInfoUtils;
import com.cyvonex.vkradio.utils.SensorsAnalyticsUtils;

import app.user.AccountStore;
import router.RouterHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.account.login.LoginStatus;
import com.cyvonex.app.lib.hybrid.GuideStore;
import config.PrivacyUrls;
import config.AppConfig;
import app.wechat.LoginServiceHolder;
import app.wechat.WxAvailability;

public class LoginBridge {

    /**
     * Route to open after home arrives following a login; an empty string means none. It is
     * cleared only when that route itself reports arrival.
     */
    public static String pendingRoute = "";

    /**
     * Alias for storeAccountInfo, so a null info is ignored.
     */
    public static void saveAccount(AccountInfo info, Context context) {
        storeAccountInfo(info, context);
    }

    /**
     * Alias for startLoginFlow; the LOGIN branch calls it right after saveAccount.
     */
    public static void relogin(Context context) {
        startLoginFlow(context);
    }

    public static String getPendingRoute() {
        return pendingRoute;
    }

    /**
     * Returns the argument just stored, not the previous value.
     */
    public static String setPendingRoute(String pendingRoute) {
        LoginBridge.pendingRoute = pendingRoute;
        return pendingRoute;
    }

    /**
     * Always reports a logged-in status with source LoginSource.login, and passes the application
     * context whatever kind of Context the caller supplied.
     */
    public static void startLoginFlow(Context context) {
        LoginStatus loginStatus = new LoginStatus();
        loginStatus.setLoggedIn(true);
        loginStatus.setLoginSource(LoginSource.login);
        LoginHelper.getInstance().onLoginResult(context.getApplicationContext(), loginStatus);
    }

    @NotNull
    public static List<cn.com.cyvonex.fm.user.model.AccountInfo.BabyInfo> convertBabys(@NotNull AccountInfo AccountInfo) {
        List<cn.com.cyvonex.fm.user.model.AccountInfo.BabyInfo> babyInfoList = new ArrayList<>();
        if (AccountInfo.getBabys() != null) {
            for (BabyInfo babyInfo : AccountInfo.getBabys()) {
                cn.com.cyvonex.fm.user.model.AccountInfo.BabyInfo info = new cn.com.cyvonex.fm.user.model.AccountInfo.BabyInfo();
                info.setId(babyInfo.getId());
                info.setAvatarUrl(babyInfo.getAvatar());
                info.setEnglishName(babyInfo.getEnglishName());
                info.setLifeCycle(babyInfo.getLifeCycle());
                info.setAdultIdentify(babyInfo.getAdultIdentify());
                info.setBabyCookies(convertBabyCookies(babyInfo));
                babyInfoList.add(info);
            }
        }
        return babyInfoList;
    }

    /**
     * Copies each parent cookie's cookie and url into the app Cookies type, keeping their order;
     * it iterates accountInfo.getCookies() directly.
     */
    public static ArrayList<cn.com.cyvonex.fm.user.model.AccountInfo.Cookies> convertCookies(@Nullable AccountInfo accountInfo) {
        ArrayList<cn.com.cyvonex.fm.user.model.AccountInfo.Cookies> cookieInfoList = new ArrayList<>();
        for (CookieInfo c : accountInfo.getCookies()) {
            cn.com.cyvonex.fm.user.model.AccountInfo.Cookies cookies = new cn.com.cyvonex.fm.user.model.AccountInfo.Cookies();
            cookies.setCookie(c.getCookie());
            cookies.setUrl(c.getUrl());
            cookieInfoList.add(cookies);
        }
        return cookieInfoList;
    }


    @NonNull
    public static ArrayList<cn.com.cyvonex.fm.user.model.AccountInfo.Cookies> convertBabyCookies(BabyInfo babyInfo) {
        ArrayList<cn.com.cyvonex.fm.user.model.AccountInfo.Cookies> cookieInfoList = new ArrayList<>();
        if (babyInfo.getCookies() != null) {
            for (CookieInfo cookie : babyInfo.getCookies()) {
                cn.com.cyvonex.fm.user.model.AccountInfo.Cookies cookies = new cn.com.cyvonex.fm.user.model.AccountInfo.Cookies();
                cookies.setUrl(cookie.getUrl());
                cookies.setCookie(cookie.getCookie());
                cookieInfoList.add(cookies);
            }
        }
        return cookieInfoList;
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts the target in a fresh task and finishes every
     * activity of the old one, so back cannot return to the login or earlier screens.
     */
    public static int getHomeFlags() {
        return Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    }

    /**
     * 将 url 参数交给路由跳转，并终止原跳转
     *
     * @param uri uri
     * @return Postcard
     */
    public static Postcard handleWebViewRoute(Uri uri) {
        // The target comes from the "url" query parameter, e.g. a route /webview/controller?url=X
        // navigates to X parsed as a Uri.
        String url = uri.getQueryParameter("url");
        // With a missing or empty url nothing is opened, but ENDING_POSTCARD is still returned, so
        // the original navigation ends in both cases.
        if (!TextUtils.isEmpty(url)) {
            Uri rawUri = Uri.parse(url);
            RouterHelper2.getInstance()
                    .fromUri(rawUri)
                    .navigation();
        }

        return IDegradeStrategy.ENDING_POSTCARD;
    }

    /**
     * webview 路由注册
     */
    public static void registerWebViewRoute() {
        // Once registered, routes under /webview/controller are handed to handleWebViewRoute.
        RouterHelper2.getInstance()
                .registerSchemeHandler("/webview/controller", LoginBridge::handleWebViewRoute);
    }

    /**
     * Null input returns before anything is written, so stored data stays as it was. Otherwise the
     * id, token, babies and parent cookies are copied into the app model and stored through
     * AccountStore.
     */
    public static void storeAccountInfo(@Nullable AccountInfo accountInfo, Context context) {
        if (accountInfo == null) {
            return;
        }
        cn.com.cyvonex.fm.user.model.AccountInfo eAccountInfo = new cn.com.cyvonex.fm.user.model.AccountInfo();
        eAccountInfo.setId(accountInfo.getId());
        eAccountInfo.setToken(accountInfo.getToken());
        eAccountInfo.setBabys(convertBabys(accountInfo));
        eAccountInfo.setParentCookies(convertCookies(accountInfo));
        AccountStore.saveAccountInfo(context, eAccountInfo);
        // The token is also written to a second store under the key "Authorization", using the
        // application context from ApplicationHelper rather than the context argument.
        SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), "Authorization", accountInfo.getToken());
    }

    /**
     * Type 1 selects STAGE, 2 selects PRE, and anything else (for example 0 or 3) selects ONLIN.
     * initAccountLogin sets ONLIN unconditionally, so this choice only stands if it is made after
     * that call.
     */
    public static void configureEnv(Context context) {
        if (DeviceInfoUtils.getEnvironmentType(context) == 1) {
            AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.STAGE);
        } else if (DeviceInfoUtils.getEnvironmentType(context) == 2) {
            AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.PRE);
        } else {
            AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.ONLIN);
        }
    }

    /**
     * Same effect as setPendingRoute without the return value; passing "" cancels the deferred
     * route.
     */
    public static void resetPendingRoute(String noteType) {
        pendingRoute = noteType;
    }

    /**
     * Enables WeChat and installs a listener that opens /user/login/weixin and logs a click event
     * on every call.
     */
    public static void initWxLogin() {
        // 微信配置
        WxAvailability.INSTANCE.setEnabled(true);
        LoginServiceHolder.getInstance().setWxLoginListener(new IWxLoginListener() {
            @Override
            public void wxLogin(Map<Object, Object> bundle) {
                VKAEBean bean = new VKAEBean();
                bean.page_type = "page_click_viptrack";
                bean.event_id = "aelogin_loginWithCYVONEX_login";
                // A non-null "from" entry is passed on, in its String.valueOf form, both as the
                // route's "from" extra and as the event type. Otherwise the route opens with no
                // extra and the event type stays unset.
                if (bundle != null && bundle.get("from") != null) {
                    RouterHelper2.getInstance()
                            .build("/user/login/weixin")
                            .withString("from", String.valueOf(bundle.get("from")))
                            .navigation();
                    bean.type = String.valueOf(bundle.get("from"));
                } else {
                    RouterHelper2.getInstance()
                            .build("/user/login/weixin")
                            .navigation();
                }
                // Logged in both branches, after the navigation has been requested.
                VKAELogger.log(bean, 4, VKAELogDest.DEST_S);
            }
        });
    }

    /**
     * Each call adds another forever observer, so calling it twice would handle every LOGIN and
     * LOGOUT twice.
     */
    public static void initAccountLogin(Context context) {
        // 登录页协议隐私样式设置
        String appName = context.getString(R.string.app_name);
        LoginUiConfig.INSTANCE.setPrivacyHeader(appName);
        LoginUiConfig.INSTANCE.setPrivacyName1("Acme 用户协议");
        LoginUiConfig.INSTANCE.setPrivacyUrl1(PrivacyUrls.userAgreementUrl);
        LoginUiConfig.INSTANCE.setPrivacyName2("隐私政策");
        LoginUiConfig.INSTANCE.setPrivacyUrl2(PrivacyUrls.privacyPolicyUrl);
        LoginUiConfig.INSTANCE.setPrivacyName3("Acme儿童隐私保护政策");
        LoginUiConfig.INSTANCE.setPrivacyUrl3(PrivacyUrls.childPrivacyUrl);

        // Of these entry toggles only tourist login is on; WeChat, auto login and the other SDK
        // toggle are off.
        LoginUiConfig.INSTANCE.setWxEnabled(false);
        LoginUiConfig.INSTANCE.setCyvonexEnabled(false);
        LoginUiConfig.INSTANCE.setAutoLoginEnabled(false);
        LoginUiConfig.INSTANCE.setTouristEnabled(true);
        //设置副标题
        LoginUiConfig.INSTANCE.setSubtitle("新用户登录，限时赠送试听体验课");
        //设置logo
        if (!GuideStore.isUserProtocolAgreed(context)) {
            LoginUiConfig.INSTANCE.setLogo(ResourcesCompat.getDrawable(context.getResources(), cn.com.cyvonex.fm.vkloginui.R.drawable.vklogin_onelogin_header, null));
        } else {
            LoginUiConfig.INSTANCE.setLogo(null);
        }
        LoginUiConfig.INSTANCE.setPrivacyCheckboxVisible(true);
        //设置登录隐私条款审核状态
        AppConfig.loginPrivacyCheck = false;

        // The hint string is passed to the UI config exactly as written; nothing here builds or
        // checks it.
        LoginUiConfig.INSTANCE.setLoginHint("3WeZg6dmxj65Zh2mDHKOCxLYUgMmIR4vqAeHUc89QtvxvRlDJTjMgJi15BLTlR/EdYliWWN1Em/wJT4hQicobKoNmxfaNKp2HTFXe0lZOa88fh3ZL+DXpHkLkvMmPrku8MwtGVBif+Zob5HdZhygjJlVjfsQA5X8lrKlxBjy/WIb3s18292+EpwYdg4J3sWm1T6BNl2DBhtKo8tsaf+QT3ZMUQsy9lB3lDiWHPLDlyJzCA+hpUC1a5mpTl2RhcLTODQgzt93GoASl5jAQMa+QevzuKj39y2iVAgsbsaweYfq6zKojf+AwA==");

        AccountManager.INSTANCE.init(context, false);
        // Set right after init and before the observer is attached, which overrides any
        // environment chosen earlier by configureEnv.
        AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.ONLIN);
        // observeForever is not tied to any lifecycle, so this callback runs for every state
        // change for the rest of the process, and the captured context is reused each time.
        AccountManager.INSTANCE.getLoginState().observeForever(new Observer<AccountState>() {
            @Override
            public void onChanged(AccountState accountState) {
                Log.d("AccountState onChanged", accountState.toString());
                // On LOGIN the steps run in this order: mark the protocol agreed, store the
                // account, report the login, then reset the task to home. The crash and analytics
                // user data are refreshed once home navigation is requested, not once it arrives.
                if (accountState == AccountState.LOGIN) {
                    GuideStore.setUserProtocolAgreed(context, true);
                    saveAccount(AccountManager.INSTANCE.getAccountInfo(), context);
                    relogin(context);
                    RouterHelper2.getInstance()
                            .build("/app/home")
                            .withFlags(getHomeFlags())
                            .navigation(context, new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    Log.d("Alex", "login to home arrived");
                                    // The deferred route opens only after home arrives, so it
                                    // lands on top of home. If its own navigation never arrives,
                                    // pendingRoute stays set and is tried again after the next
                                    // login.
                                    if (!TextUtils.isEmpty(getPendingRoute())) {
                                        RouterHelper2.getInstance()
                                                .build(getPendingRoute())
                                                .navigation(context, new NavCallback() {
                                                    @Override
                                                    public void onArrival(Postcard postcard) {
                                                        setPendingRoute("");
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onLost(Postcard postcard) {
                                    // A lost home navigation is only logged, and pendingRoute
                                    // stays as it is.
                                    super.onLost(postcard);
                                    Log.d("Alex", "login to home lost");
                                }
                            });
                    CrashReportUtils.setCrashUserId(context);
                    SensorsAnalyticsUtils.registerUserProperties(context);
                } else if (accountState == AccountState.LOGOUT) {
                    LoginUiConfig.INSTANCE.setLogo(null);
                    RouterHelper2.getInstance().build("/login/login").withBoolean("closable", false).withString("isSelectPrivacy", "0").withFlags(getHomeFlags()).navigation();
                    CrashReportUtils.setCrashUserId(context);
                    SensorsAnalyticsUtils.registerUserProperties(context);
                }
            }
        });
    }
}
