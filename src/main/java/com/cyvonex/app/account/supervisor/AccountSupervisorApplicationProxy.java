/*
 * Registered through the Start annotation under the name LAccount as an application lifecycle
 * callback. Only onCreate does any work; the configuration and memory hooks are empty. The work
 * links NetHelper's pre-logout hook to the account controller, so the network layer can start a
 * logout without knowing the controller.
 */
package com.cyvonex.app.account.supervisor;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * Starts the account supervisor: the account controller on the application context, so that it
 * hears every login and sign-up result from the start, and the network's pre-logout (a request
 * answered 401) as the controller's logout request.
 */
@Start(name = "LAccount")
public class AccountSupervisorApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(final Application application) {
        // Taken with the Application, so the controller is not tied to any activity and the
        // runnable below can keep it.
        final AccountController accountController = AccountController.getInstance(application);
        // NetHelper runs this runnable on its pre-logout; requestLogout on the controller then
        // starts the logout steps.
        NetHelper.getInstance().setAccountPreLogout(new Runnable() {
            @Override
            public void run() {
                accountController.requestLogout();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
