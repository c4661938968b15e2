/*
 * Fetches a baby's paid state from AccountApi and stores it in UserManager as "paid" or "unpaid",
 * while also setting a statistics property. checkPaidStatus stores one status from a Boolean.
 * checkPaidTrail stores both the paid status and the trail status from LoginFlags and tells an
 * optional listener about success or error. On failure, neither method changes the stored
 * statuses.
 */
package com.cyvonex.app.account.supervisor.controller.paid;

import android.content.Context;

import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import api.AccountApi;

import app.account.login.LoginFlags;

import lb.UserManager;

/**
 * 用于檢查学生缴费状态
 */
public class BabyPaidStatusHelper {


    public static void checkPaidStatus(final Context context,
                                       final String babyId) {
        AccountApi.getPaidStatus(babyId, new ParentResultProcessor<Boolean>() {
            @Override
            public void onSuccess(Boolean paid) {
                // Expects a non-null Boolean, because the condition unboxes it.
                if (paid) {
                    UserManager.getInstance(context).setPaidStatus(babyId, "paid");
                } else {
                    UserManager.getInstance(context).setPaidStatus(babyId, "unpaid");
                }

                // The property mirrors the stored paid status as "1" or "0".
                Statistician.getInstance().setProperty("str1", paid ? "1" : "0");

            }

            @Override
            public boolean onBusinessError(int paramErrorCode, ParentBusinessException exception) {
                return false;
            }

            @Override
            public boolean onException(int paramErrorCode, Throwable throwable) {
                return false;
            }
        });

    }

    public static void checkPaidTrail(final Context context,
                                      final String babyId,
                                      final String parentId,
                                      final PaidTrailListener trailListener) {
        AccountApi.getPaidTrail(babyId, parentId, new ParentResultProcessor<LoginFlags>() {
            @Override
            public void onSuccess(LoginFlags data) {
                // rememberAccount drives the paid status and the statistics property, while
                // autoLogin drives the trail status.
                if (data.rememberAccount) {
                    UserManager.getInstance(context).setPaidStatus(babyId, "paid");
                } else {
                    UserManager.getInstance(context).setPaidStatus(babyId, "unpaid");
                }

                if (data.autoLogin) {
                    UserManager.getInstance(context).setPaidTrailStatus(babyId, "paid");
                } else {
                    UserManager.getInstance(context).setPaidTrailStatus(babyId, "unpaid");
                }

                Statistician.getInstance().setProperty("str1", data.rememberAccount ? "1" : "0");

                // The listener is called after both statuses are stored, so it reads the updated
                // values.
                if (trailListener != null) {
                    trailListener.onGetResult(data);
                }
            }

            @Override
            public boolean onBusinessError(int paramErrorCode, ParentBusinessException exception) {
                // On error, the listener is notified and the stored statuses stay as they were.
                if (trailListener != null) {
                    trailListener.onError();
                }
                return false;
            }

            @Override
            public boolean onException(int paramErrorCode, Throwable throwable) {
                if (trailListener != null) {
                    trailListener.onError();
                }
                return false;
            }
        });

    }

    public interface PaidTrailListener {

        void onGetResult(LoginFlags loginFlags);

        void onError();
    }
}
