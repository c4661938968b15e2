/*
 * Singleton that tracks account state across sign-up, login, logout and auth-info refresh, and
 * stores the token and cookies from auth responses. Listeners registered in the constructor move
 * the state to HAS_LOGIN, while startLogout moves it to DOING_LOGOUT and then, through the
 * inherited logout(false), into performLogout, which ends at HAS_LOGOUT. Both logout entry points
 * return early once the logout has finished, so repeated calls do not notify the logout listeners
 * again. signUp and fetchAuthInfo both pass successful responses to saveAuthInfo.
 */
package com.cyvonex.app.account.supervisor.controller;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.account.model.LoginInfo;
import com.cyvonex.app.account.supervisor.net.bean.AuthInfo;
import com.cyvonex.app.account.supervisor.net.manager.CheckAndGetAccountManager;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.ParentCookie;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import api.AccountApi;

import signup.SignUpInfo;

import app.storage.ConfigPrefs;

import user.PreloadManager;
import lb.UserManager;

public class AccountController extends BaseAccountController {

    public Context context;
    /**
     * Only one account check runs at a time; either callback clears the flag so the next check can
     * start.
     */
    public boolean checkingAccount = false;
    public static AccountController instance;
    public AccountState state = AccountState.NONE;
    /**
     * Account ids that have an auth-info request in flight; the set is created on the first
     * fetchAuthInfo call and an id is removed on success, business error or exception.
     */
    public Set<String> pendingAuthKeys;

    private AccountController(Context context) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any single Activity.
        this.context = context.getApplicationContext();
        // Whatever result value arrives, the state becomes HAS_LOGIN, so a later login allows
        // performLogout and startLogout to run again after a finished logout.
        UserManager.getInstance(context).addSignUpResultListener(new SignUpResultListener() {
            @Override
            public void onResult(int result, String description) {
                state = AccountState.HAS_LOGIN;
            }
        });
        UserManager.getInstance(context).addLoginResultListener(new LoginResultListener() {
            @Override
            public void onResult(int result, String description) {
                state = AccountState.HAS_LOGIN;
            }
        });
    }

    /**
     * Double-checked creation: only the first caller's context is used, and context arguments on
     * later calls are ignored.
     */
    public static AccountController getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountController.class) {
                if (instance == null) {
                    instance = new AccountController(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void checkAndGetAccount(String userMobile) {
        // A call made while a check is pending is dropped, not queued.
        if (checkingAccount) {
            return;
        }
        checkingAccount = true;
        CheckAndGetAccountManager.CheckCallback checkCallback = new CheckAndGetAccountManager.CheckCallback() {
            @Override
            public void onError() {
                checkingAccount = false;
            }

            @Override
            public void onSuccess() {
                checkingAccount = false;
            }
        };
        new CheckAndGetAccountManager().check(context, checkCallback);
    }

    @Override
    @Deprecated
    public void handleLoginInfo(LoginInfo info) {
    }

    @Override
    public void performLogout(boolean registered) {
        // Once a logout has completed, further calls do nothing until a login or sign-up sets
        // HAS_LOGIN again.
        if (state == AccountState.HAS_LOGOUT) {
            return;
        }

        UserManager.getInstance(context).onLogoutStart(registered);

        // Fully qualified because the engine class has the same simple name as this class.
        cn.com.cyvonex.engine.suits.vklogincore.AccountController.INSTANCE.logout();

        UserManager.getInstance(context).clearUserData();
        PreloadManager.getInstance(context).clear();
        // The state is set before onLogoutFinish, so finish listeners see HAS_LOGOUT.
        state = AccountState.HAS_LOGOUT;

        UserManager.getInstance(context).onLogoutFinish(registered);
    }

    @Override
    public void startLogout() {
        // Also rejects DOING_LOGOUT, which performLogout itself does not check, so only the first
        // request reaches logout(false).
        if (state == AccountState.DOING_LOGOUT || state == AccountState.HAS_LOGOUT) {
            return;
        }
        // The state is set before the listeners are notified, so a startLogout made from inside
        // onLogoutRequested returns early.
        state = AccountState.DOING_LOGOUT;
        UserManager.getInstance(context).onLogoutRequested();
        logout(false);
    }

    @Override
    public void fetchAuthInfo(String babyId) {
        if (pendingAuthKeys == null) {
            pendingAuthKeys = new HashSet<>();
        }
        // Requests are deduplicated by the current account id. For example, two quick calls for
        // account A start one request, and a call after a switch to account B starts a second one.
        final String accountId = UserManager.getInstance(context).getAccountId();
        // a request for this account is already running
        if (pendingAuthKeys.contains(accountId)) {
            return;
        }
        pendingAuthKeys.add(accountId);
        AccountApi.getAuthInfo(new ParentResultProcessor<AuthInfo.DataBean>() {
            @Override
            public void onSuccess(AuthInfo.DataBean data) {
                // The key is removed before the account check, so a dropped stale response still
                // frees the key for later fetches.
                pendingAuthKeys.remove(accountId);
                // 避免獲取信息的過程中，發生了賬戶切換所產生的數據錯亂的問題
                if (data == null || !TextUtils.equals(UserManager.getInstance(context).getAccountId(), accountId)) {
                    return;
                }
                saveAuthInfo(data);
            }

            @Override
            public boolean onBusinessError(int state, ParentBusinessException businessException) {
                pendingAuthKeys.remove(accountId);
                return false;
            }

            @Override
            public boolean onException(int state, Throwable exception) {
                pendingAuthKeys.remove(accountId);
                return false;
            }
        });
    }

    @Override
    public void signUp(SignUpInfo signUpInfo) {
        // A null input returns without any sign-up notification.
        if (signUpInfo == null) {
            return;
        }
        AccountApi.signUp(
                signUpInfo.getMobile(),
                signUpInfo.getVerifyCode(),
                signUpInfo.getPassword(),
                signUpInfo.getCountryCode(),
                signUpInfo.getChannel(),
                signUpInfo.getSource(),
                new ParentResultProcessor<AuthInfo.DataBean>() {
                    @Override
                    public void onSuccess(AuthInfo.DataBean data) {
                        // An empty payload is reported with its own code and leaves the state and
                        // stored auth unchanged.
                        if (data == null) {
                            UserManager.getInstance(context).notifySignUpCode(12);
                            return;
                        }
                        // Auth is stored before the state change and the success notification, so
                        // listeners see the new token and cookies.
                        saveAuthInfo(data);
                        state = AccountState.HAS_LOGIN;
                        UserManager.getInstance(context).notifySignUpCode(11);
                    }

                    @Override
                    public boolean onBusinessError(int state, ParentBusinessException businessException) {
                        // Business errors forward the server's own code and message instead of a
                        // fixed code.
                        UserManager.getInstance(context).notifySignUpResult(businessException.getCode(), businessException.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onException(int state, Throwable exception) {
                        UserManager.getInstance(context).notifySignUpCode(14);
                        return false;
                    }
                });
    }

    /**
     * Requires non-null data, which both callers check first. A null cookie list still saves an
     * empty ParentCookie. Entries with an empty URL or cookie string are skipped, so three entries
     * with one empty URL save two cookies.
     */
    public final void saveAuthInfo(AuthInfo.DataBean data) {
        ConfigPrefs.setAccountToken(context, data.getToken());
        List<AuthInfo.DataBean.SetcookieBean> setcookie = data.getSetcookie();
        List<Cookie> cookieList = new ArrayList<>();
        if (setcookie != null) {
            for (AuthInfo.DataBean.SetcookieBean cookieBean : setcookie) {
                if (TextUtils.isEmpty(cookieBean.getUrl()) || TextUtils.isEmpty(cookieBean.getSetCookie())) {
                    continue;
                }
                Cookie cookie = new Cookie();
                cookie.setUrl(cookieBean.getUrl());
                cookie.setCookieString(cookieBean.getSetCookie());
                cookieList.add(cookie);
            }
        }
        ParentCookie parentCookie = new ParentCookie();
        parentCookie.setCookieList(cookieList);
        UserManager.getInstance(context).saveCookie(parentCookie);
        // Raised only after both the token and the cookies are stored.
        UserManager.getInstance(context).onAuthInfoUpdated();
    }

    /**
     * NONE holds only until the first login, sign-up or logout changes the state.
     */
    public enum AccountState {
        NONE,
        HAS_LOGIN,
        DOING_LOGOUT,
        HAS_LOGOUT,
    }
}
