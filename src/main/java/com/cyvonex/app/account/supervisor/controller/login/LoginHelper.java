/*
 * Singleton that turns the login screen into an RxJava Single. Subscribing opens the login route,
 * and onLoginResult, called from a navigation failure or by code outside this file, reports the
 * outcome to UserManager and completes the pending emitter. The cached Single is shared through
 * publish().refCount(), so callers that arrive while a login is open share one screen and one
 * result. H5 callers register a separate listener that receives the same result.
 */
package com.cyvonex.app.account.supervisor.controller.login;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

import app.account.login.LoginStatus;

import router.RouterHelper2;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import lb.UserManager;

public class LoginHelper {

    public static final String ANIM_TYPE_PRESENT = "present";
    public static final String ANIM_TYPE_FROM_RIGHT = "right";
    public static final String LOGIN_TYPE_SMS = "sms";
    public static final String LOGIN_TYPE_PASSWORD = "password";
    public static LoginHelper instance;
    /**
     * Emitter of the currently connected source; onLoginResult pushes the result here.
     */
    public Observer<LoginStatus> loginObserver;
    public Single<LoginStatus> loginSingle;
    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    public final Single<LoginStatus> createLoginSingle(Context context) {
        final Context appContext = context.getApplicationContext();
        // The create action runs on the main thread because of subscribeOn, so route navigation
        // starts there.
        return Observable.create(new Action1<Emitter<LoginStatus>>() {
            @Override
            public void call(Emitter<LoginStatus> emitter) {
                loginObserver = emitter;
                navigateToLogin(appContext);
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(AndroidSchedulers.mainThread()).publish().refCount().toSingle();
    }

    public Single<LoginStatus> login(Context context) {
        if (loginSingle == null) {
            loginSingle = createLoginSingle(context);
        }
        // Subscribes itself, so navigation starts even if the caller never subscribes. If login is
        // called twice before a result, the second call reuses the cached Single and joins the
        // open connection, so no second screen opens.
        loginSingle.subscribe();
        return loginSingle;
    }

    public final void navigateToLogin(Context context) {
        // Prefers the foreground context from the lifecycle tracker, so navigation starts from the
        // visible Activity. The given context is used only when there is none.
        Context currentContext = BaseActivityLifecycle.getCurrentContext();
        if (currentContext != null) {
            context = currentContext;
        }
        final Context navContext = context;
        RouterHelper2.getInstance().build("/login/login")
                .withBoolean("closable", false)
                .withString("isSelectPrivacy", "0")
                .navigation(context, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        // A route that is not found still completes the Single with a default
                        // status instead of leaving subscribers waiting.
                        LoginHelper.getInstance().onLoginResult(navContext, null);
                    }

                    @Override
                    public void onArrival(Postcard postcard) {

                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        // An interrupted navigation completes the pending login the same way as a
                        // route that is not found.
                        LoginHelper.getInstance().onLoginResult(navContext, null);
                    }
                });
    }

    /**
     * Success is reported as a login or sign-up result depending on the source, and failure always
     * goes through the login channel.
     */
    public final void reportLoginResult(Context context, LoginSource loginSource, boolean isLoggedIn) {
        if (isLoggedIn) {
            if (loginSource == LoginSource.login) {
                UserManager.getInstance(context).notifyLoginResult(11, "");
            } else {
                UserManager.getInstance(context).notifySignUpResult(11, "");
            }
        } else {
            UserManager.getInstance(context).notifyLoginResult(12, "");
        }
    }

    public void onLoginResult(Context context, LoginStatus loginStatus) {
        // A missing status is replaced with a default LoginStatus, so the steps below never see
        // null.
        if (loginStatus == null) {
            loginStatus = new LoginStatus();
        }
        reportLoginResult(context, loginStatus.getLoginSource(), loginStatus.isLoggedIn());
        // This is null when only loginForH5 has run, because no Single was ever subscribed.
        if (loginObserver != null) {
            loginObserver.onNext(loginStatus);
            loginObserver.onCompleted();
        }
        // 兼容H5的登录逻辑
        if (resultListener != null) {
            resultListener.onGetResult(loginStatus);
        }
    }

    // ===================================================================================================
    // 兼容H5的登录逻辑
    // ===================================================================================================
    public interface H5LoginResultListener {

        void onGetResult(LoginStatus loginStatus);
    }

    /**
     * Stays set after a result is delivered, so each later result also reaches it until
     * clearResultListener runs.
     */
    public H5LoginResultListener resultListener;

    public void clearResultListener() {
        resultListener = null;
    }

    /**
     * 此方法，只针对H5里面的登录入口
     */
    public void loginForH5(Context context, H5LoginResultListener resultListener) {
        // Replaces any earlier listener and opens the login route without creating or subscribing
        // the Single.
        this.resultListener = resultListener;
        navigateToLogin(context);
    }
}
