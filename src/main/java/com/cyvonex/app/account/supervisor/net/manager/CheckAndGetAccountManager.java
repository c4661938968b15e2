/*
 * Wraps AccountApi.getAuthInfo in a callback with two outcomes. On success the data goes to the
 * AccountController taken from the given context, and then onSuccess fires. A business error or an
 * exception each leads to onError. Each check starts a new request.
 */
package com.cyvonex.app.account.supervisor.net.manager;

import android.content.Context;

import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.net.bean.AuthInfo;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import api.AccountApi;

/**
 * Checks the signed-in account with the server and gets its auth info, which is stored (token,
 * cookies) and announced to the account listeners; the callback hears the outcome.
 */
public class CheckAndGetAccountManager {

    public interface CheckCallback {

        void onError();

        void onSuccess();
    }

    /**
     * context is used only to reach the AccountController. callback must not be null, because
     * every outcome calls it.
     */
    public void check(final Context context, final CheckCallback callback) {
        AccountApi.getAuthInfo(new ParentResultProcessor<AuthInfo.DataBean>() {
            @Override
            public void onSuccess(AuthInfo.DataBean data) {
                // Storing happens before callback.onSuccess, so the callback already sees the new
                // token and cookies.
                AccountController.getInstance(context).saveAuthInfo(data);
                callback.onSuccess();
            }

            @Override
            public boolean onBusinessError(int state, ParentBusinessException businessException) {
                callback.onError();
                return false;
            }

            @Override
            public boolean onException(int state, Throwable exception) {
                callback.onError();
                return false;
            }
        });
    }
}
