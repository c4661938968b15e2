/*
 * Wires the user module into application startup. When onCreate runs, it registers the User bridge
 * module with HyperEngine and installs listeners that keep space settings and account data in step
 * with PreferencesManager and UserManager. The remaining lifecycle callbacks do nothing.
 */
package cn.com.cyvonex.fm.user;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.fm.user.hybrid.User;
import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import account.AccountHelper;

import ia.PreferencesManager;

import ja.SpaceUtils;

import f0.SpaceSettings;

import lb.UserManager;

@Start(name = "MUser", after = "LAccount")
public class AppUserApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(final Application application) {
        HyperEngine.registerModule(User.class);

        PreferencesManager.getInstance().addSpaceListener(new SpaceListener() {
            @Override
            public void onSpaceChanged(String spaceName) {
                // Rebuilds the current config for the new space and stores it back, replacing the
                // previous config.
                SpaceSettings.setConfig(SpaceUtils.applySpace(SpaceSettings.getConfig(), spaceName));
            }
        });

        UserManager.getInstance(application).setCheckAndGetAccountListener(new CheckAndGetAccountListener() {
            @Override
            public void onResult(int result) {
                // The result code is ignored, so every check triggers a full account sync.
                AccountHelper.syncAccount(application);
            }
        });
        UserManager.getInstance(application).setSignUpResultListener(new SignUpResultListener() {
            @Override
            public void onResult(int result, String phone) {
                // The token is read from UserManager when the callback runs, not taken from the
                // listener arguments, and it is synced whatever the result or phone.
                AccountHelper.syncToken(application, UserManager.getInstance(application).getToken());
            }
        });
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
