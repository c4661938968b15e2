/*
 * Response processor that acts only on code 401: it shows the business error message, if there is
 * one, and triggers the account pre-logout hook. Other codes and exceptions are ignored.
 */
package com.cyvonex.app.net.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvonex.app.net.helper.NetHelper;

import appcontext.AppContextHolder;

import app.ui.ToastUtils;

public abstract class ParentResultProcessor<T> extends ParentAbstractResponseProcessor<T> {

    @Override
    public void handleException(Throwable throwable) {

    }

    @Override
    public void handleError(final int code, final Throwable throwable) {
        if (code == 401) {
            // Posted to the main looper, so the toast and the pre-logout call run on the main
            // thread whatever thread reports the error. A null message shows as "null".
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (throwable instanceof ParentBusinessException) {
                        Context context = AppContextHolder.getContext();
                        ToastUtils.show(context, throwable.getMessage() + "");
                    }
                    NetHelper.getInstance().invokeAccountPreLogout();
                }
            });

        }
    }

}
