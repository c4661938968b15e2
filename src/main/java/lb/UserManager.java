/*
 * Process-wide singleton that reads identity from AccountManager.INSTANCE on every call instead of
 * caching it, and fans account events out to listener lists. Each event type has a list filled by
 * its add method and, for sign-up and account checks, one extra slot replaced by its set method;
 * the notify methods call the list first, then the slot. Per-child paid marks, the parent cookie
 * and the token are written to UserPrefs and ConfigPrefs with the application context.
 */
package lb;

import android.content.Context;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.user.model.ParentCookie;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage.ConfigPrefs;
import app.storage.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;

/**
 * The signed-in user as the app modules see it: token and ids come from the account session
 * (vklogincore AccountManager); login, sign-up, auth-info and logout events are passed on to the
 * listeners the modules register.
 */
public class UserManager {

    /**
     * volatile, so the double-checked getInstance never hands another thread a half-built manager.
     */
    private static volatile UserManager instance;

    private final Context context;
    /**
     * Copy-on-write lists: each notification walks a snapshot in registration order, so a listener
     * may register others mid-loop; a listener added twice is called twice.
     */
    private final List<LoginResultListener> loginResultListeners = new CopyOnWriteArrayList<>();
    private final List<SignUpResultListener> signUpResultListeners = new CopyOnWriteArrayList<>();
    private final List<CheckAndGetAccountListener> checkAndGetAccountListeners = new CopyOnWriteArrayList<>();
    private final List<AccountStateChangeListener> accountStateChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Single slots, each overwritten by its set method and called after the matching list.
     */
    private SignUpResultListener signUpResultListener;
    private CheckAndGetAccountListener checkAndGetAccountListener;

    private UserManager(Context context) {
        // Only the application context is kept, so the singleton holds no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only by the first call, which creates the instance; later calls ignore
     * it.
     */
    public static UserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager(context);
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return AccountManager.INSTANCE.getToken();
    }

    /** The parent's id. */
    public String getUserId() {
        return AccountManager.INSTANCE.getUserId();
    }

    /**
     * Parent id and account id are both the same user id from the session.
     */
    public String getParentId() {
        return getUserId();
    }

    public String getAccountId() {
        return getUserId();
    }

    /** The id of the child currently studying, or null when nobody is signed in. */
    public String getStudentId() {
        // No cached copy: each call asks the session, so a switch of the current child shows up at
        // once.
        AccountInfo info = AccountManager.INSTANCE.getAccountInfo();
        return info == null ? null : info.getCurrentBabyId();
    }

    public void addLoginResultListener(LoginResultListener listener) {
        loginResultListeners.add(listener);
    }

    public void addSignUpResultListener(SignUpResultListener listener) {
        signUpResultListeners.add(listener);
    }

    public void setSignUpResultListener(SignUpResultListener listener) {
        signUpResultListener = listener;
    }

    public void addCheckAndGetAccountListener(CheckAndGetAccountListener listener) {
        checkAndGetAccountListeners.add(listener);
    }

    public void setCheckAndGetAccountListener(CheckAndGetAccountListener listener) {
        checkAndGetAccountListener = listener;
    }

    public void addAccountStateChangeListener(AccountStateChangeListener listener) {
        accountStateChangeListeners.add(listener);
    }

    public void notifyLoginResult(int result, String description) {
        for (LoginResultListener listener : loginResultListeners) {
            listener.onResult(result, description);
        }
    }

    public void notifySignUpResult(int result, String description) {
        for (SignUpResultListener listener : signUpResultListeners) {
            listener.onResult(result, description);
        }
        if (signUpResultListener != null) {
            signUpResultListener.onResult(result, description);
        }
    }

    public void notifySignUpCode(int result) {
        // Goes through notifySignUpResult, so both the list and the slot hear the code, with an
        // empty description.
        notifySignUpResult(result, "");
    }

    /** New auth info (token, cookies) is stored: the account listeners read it again. */
    public void onAuthInfoUpdated() {
        for (CheckAndGetAccountListener listener : checkAndGetAccountListeners) {
            // Every account-check listener, then the slot, gets the same fixed code 11.
            listener.onResult(11);
        }
        if (checkAndGetAccountListener != null) {
            checkAndGetAccountListener.onResult(11);
        }
    }

    /**
     * Each logout stage calls every AccountStateChangeListener in registration order, passing
     * registered through unchanged.
     */
    public void onLogoutRequested() {
        for (AccountStateChangeListener listener : accountStateChangeListeners) {
            listener.onPreLogout();
        }
    }

    public void onLogoutStart(boolean registered) {
        for (AccountStateChangeListener listener : accountStateChangeListeners) {
            listener.onLogoutBefore(registered);
        }
    }

    public void onLogoutFinish(boolean registered) {
        for (AccountStateChangeListener listener : accountStateChangeListeners) {
            listener.onLogoutAfter(registered);
        }
    }

    public void saveCookie(ParentCookie parentCookie) {
        // Gson writes the whole cookie object to JSON, and UserPrefs stores that string.
        UserPrefs.setParentCookie(context, new Gson().toJson(parentCookie));
    }

    /** A child's paid mark, "paid" or "unpaid" (BabyPaidStatusHelper). */
    public void setPaidStatus(String babyId, String status) {
        // One key per child: babyId "42" is stored under "paidStatus_42", and a null id becomes
        // "paidStatus_null".
        UserPrefs.getPreferences(context).edit().putString("paidStatus_" + babyId, status).apply();
    }

    /** A child's trial mark, "paid" or "unpaid" (BabyPaidStatusHelper). */
    public void setPaidTrailStatus(String babyId, String status) {
        UserPrefs.getPreferences(context).edit().putString("paidTrailStatus_" + babyId, status).apply();
    }

    /** Drops what was stored for the user beside the session: the auth token and cookies. */
    public void clearUserData() {
        // Overwrites the stored token and cookie with empty strings; the AccountManager session
        // itself is not touched here.
        ConfigPrefs.setAccountToken(context, "");
        UserPrefs.setParentCookie(context, "");
    }
}
