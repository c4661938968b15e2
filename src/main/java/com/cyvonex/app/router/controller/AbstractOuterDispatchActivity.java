/*
 * Entry activity for an outside link. A subclass supplies the URL, and onCreate routes it to the
 * target, the home route or the splash route based on login state and whether other activities are
 * open. Login and signup links go to dispatchAuthenticated; all others go to dispatchToTarget.
 * When home is not ready, dispatchToTarget opens home first and opens the target from home's
 * arrival callback. Most navigations pass navCallback, which finishes this activity on any
 * outcome.
 */
package com.cyvonex.app.router.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.router.AccompanyRouteTrigger;

import router.RouterHelper2;

import lb.UserManager;

public abstract class AbstractOuterDispatchActivity extends Activity {
    /**
     * Extra key under which the pending URL is passed to the splash route when no login token
     * exists.
     */
    public static String EXTRA_DISPATCH_URL = "dispatchurl";

    public String dispatchUrl;
    /**
     * Found, lost, arrived and interrupted all finish this activity, so it closes whatever becomes
     * of the navigation.
     */
    public NavCallback navCallback = new NavCallback() {
        @Override
        public void onFound(Postcard postcard) {
            finish();
        }

        @Override
        public void onLost(Postcard postcard) {
            finish();
        }

        @Override
        public void onArrival(Postcard postcard) {
            finish();
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            finish();
        }
    };

    /**
     * May return null or empty, in which case onCreate opens home or just finishes.
     */
    public abstract String getUrl();

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dispatchUrl = getUrl();
        // With no URL, home is opened only when the activity count is zero; otherwise this
        // activity just finishes.
        if (TextUtils.isEmpty(dispatchUrl)) {
            if (!hasActivityStack()) {
                RouterHelper2.getInstance().build("/app/home").navigation(this, navCallback);
            } else {
                finish();
            }
            return;
        }
        // The accompany event is sent before any login check, so it counts even when the user must
        // log in first.
        AccompanyRouteTrigger.triggerAccompanyEvent(this, dispatchUrl);
        if (isAuthUrl(dispatchUrl)) {
            dispatchAuthenticated();
        } else {
            dispatchToTarget();
        }
    }

    public final void dispatchToTarget() {
        if (hasLoginToken()) {
            if (isHomeReady()) {
                RouterHelper2.getInstance().build(dispatchUrl).navigation(getApplicationContext(), navCallback);
            } else {
                // Only home's arrival callback opens the target; lost or interrupted just finish.
                // onFound is left to NavCallback's own behaviour.
                RouterHelper2.getInstance().build("/app/home").navigation(this, new NavCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        finish();
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        RouterHelper2.getInstance().build(dispatchUrl).navigation(getApplicationContext(), navCallback);
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        finish();
                    }
                });
            }
        } else {
            //内部需要重新登陆，先跳转到splash ,同时吧dispatchUrl缓存
            RouterHelper2.getInstance().build("/app/splash").withString(EXTRA_DISPATCH_URL, dispatchUrl).navigation(this, navCallback);
        }
    }

    /**
     * Login and signup links: a logged-in user just finishes this activity or is sent home. A
     * logged-out user gets the account login flow when other activities exist, otherwise the
     * splash route.
     */
    public final void dispatchAuthenticated() {
        if (hasLoginToken()) {
            //直接finish退出到前一个页面
            if (hasActivityStack()) {
                finish();
            } else {
                RouterHelper2.getInstance().build("/app/home").navigation(this, navCallback);
            }
        } else {
            if (hasActivityStack()) {
                // Finishes right after starting login, so the dispatcher does not stay under the
                // login screen.
                AccountController.getInstance(AbstractOuterDispatchActivity.this).login(AbstractOuterDispatchActivity.this);
                finish();
            } else {
                RouterHelper2.getInstance().build("/app/splash").navigation(this, navCallback);
            }
        }
    }

    public final boolean hasActivityStack() {
        return BaseActivityLifecycle.getActivityCount() > 0;
    }

    public final boolean isAuthUrl(String url) {
        // Prefix checks, so login or signup routes with extra path parts or query strings also
        // count.
        if (url.startsWith("vkparentfast://user/login")) {
            return true;
        }
        if (url.startsWith("vkparentfast://user/signup")) {
            return true;
        }
        return false;
    }

    public final boolean isHomeReady() {
        return BaseActivityLifecycle.isHomeReady();
    }

    /**
     * 是登录
     */
    public final boolean hasLoginToken() {
        // A null or empty token counts as logged out.
        return !TextUtils.isEmpty(UserManager.getInstance(AbstractOuterDispatchActivity.this).getToken());
    }

}
