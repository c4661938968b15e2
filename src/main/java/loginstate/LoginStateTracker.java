/*
 * Keeps one static flag: onLoggedIn sets it and logs through Logger.info, and release resets it to
 * false.
 */
package loginstate;

import logging.Logger;

/**
 * Whether the age screen's sign-up has ended in a login; cleared when that screen goes.
 */
public class LoginStateTracker {

    private static boolean loggedIn;

    public static void onLoggedIn() {
        loggedIn = true;
        Logger.info("LoginStateTracker", "signed up and logged in");
    }

    public static void release() {
        loggedIn = false;
    }
}
