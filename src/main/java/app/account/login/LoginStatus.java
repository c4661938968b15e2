/*
 * Mutable pair of a login source and a logged-in flag; the fields are public as well as exposed
 * through getters and setters, and start as null and false.
 */
package app.account.login;

import com.cyvonex.app.account.supervisor.model.LoginSource;

public class LoginStatus {

    public LoginSource loginSource;
    public boolean loggedIn;


    public LoginSource getLoginSource() {
        return loginSource;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoginSource(LoginSource loginSource) {
        this.loginSource = loginSource;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
