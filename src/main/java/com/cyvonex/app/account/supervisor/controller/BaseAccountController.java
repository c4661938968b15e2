/*
 * Abstract base whose public account entry points forward to six abstract hooks, plus login-flow
 * helpers that delegate to singletons and return RxJava Completable or Single values. Subclasses
 * supply only the hooks, and callers use the concrete wrapper methods.
 */
package com.cyvonex.app.account.supervisor.controller;

import android.content.Context;

import com.cyvonex.app.account.model.LoginInfo;
import com.cyvonex.app.account.supervisor.controller.login.LoginHelper;

import app.account.login.LoginStatus;

import prepare.AccountPreparer;

import privacy.PrivacyPolicyChecker;

import rx.Completable;
import rx.Single;

import signup.SignUpInfo;

public abstract class BaseAccountController {

    public abstract void checkAndGetAccount(String userMobile);

    public abstract void handleLoginInfo(LoginInfo info);

    public abstract void performLogout(boolean registered);

    public abstract void startLogout();

    public abstract void fetchAuthInfo(String babyId);

    public abstract void signUp(SignUpInfo signUpInfo);

    public void checkAccount(String userMobile) {
        checkAndGetAccount(userMobile);
    }

    @Deprecated
    public void dispatchLoginInfo(LoginInfo info) {
        handleLoginInfo(info);
    }

    public void logout(boolean registered) {
        performLogout(registered);
    }

    public void requestLogout() {
        startLogout();
    }

    /**
     * Passes a null babyId, so the subclass decides which account the fetch uses.
     */
    public void fetchCurrentAuthInfo() {
        fetchAuthInfo(null);
    }

    @Deprecated
    public void fetchAuthInfoFor(String babyId) {
        fetchAuthInfo(babyId);
    }

    /**
     * 檢查個人隱私申明
     *
     * @param context context
     * @return Completable
     */
    public Completable checkPrivacyPolicy(Context context) {
        // The returned Completable comes straight from the checker singleton; this class adds no
        // scheduling.
        return PrivacyPolicyChecker.getInstance().check(context);
    }

    /**
     * 準備賬號信息依賴
     */
    public Completable prepareAccount(Context context) {
        return AccountPreparer.getInstance().prepare(context);
    }

    /**
     * 登錄
     */
    public Single<LoginStatus> login(Context context) {
        // Returns the shared login Single; starting the login screen is handled by LoginHelper.
        return LoginHelper.getInstance().login(context);
    }

    @Deprecated
    public Single<LoginStatus> loginWithCredentials(Context context, String userId, String pwd, String countryCode) {
        // Runs the same navigation-based flow as login(context).
        return LoginHelper.getInstance().login(context);
    }

    @Deprecated
    public void signUpWithInfo(SignUpInfo signUpInfo) {
        signUp(signUpInfo);
    }
}
