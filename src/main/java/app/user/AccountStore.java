/*
 * The parent fields are saved on every call, while the child choice depends on what was stored
 * before.
 */
package app.user;

import android.content.Context;

import app.storage.UserPrefs;

import cn.com.cyvonex.fm.user.model.AccountInfo;

import com.google.gson.Gson;

/**
 * Keeps the signed-in parent in UserPrefs, where the home screens read it: the parent id, the
 * parent's cookies as JSON, and the current child (the first child, unless the one already chosen
 * belongs to this account).
 */
public class AccountStore {

    public static void saveAccountInfo(Context context, AccountInfo accountInfo) {
        UserPrefs.setParentId(context, accountInfo.getId());
        UserPrefs.setParentCookie(context, new Gson().toJson(accountInfo.getParentCookies()));
        // With no children the stored current child is left as it was, even if it belonged to
        // another account.
        if (accountInfo.getBabys() == null || accountInfo.getBabys().isEmpty()) {
            return;
        }
        String current = UserPrefs.getCurrentStudentId(context);
        for (AccountInfo.BabyInfo baby : accountInfo.getBabys()) {
            // Comparing from the baby's side means a null stored id matches nothing; e.g. stored 7
            // with children 3 and 7 keeps 7, while stored 9 switches to 3.
            if (baby.getId() != null && baby.getId().equals(current)) {
                return;
            }
        }
        UserPrefs.setCurrentStudentId(context, accountInfo.getBabys().get(0).getId());
    }
}
