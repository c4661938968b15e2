/*
 * Mutable pair of a user id and the login source it came from; both fields are public and also
 * reachable through getters and setters, and both start null.
 */
package app.account.login;

import com.cyvonex.app.account.supervisor.model.LoginSource;

public class LoginRecord {

    public String userId;
    public LoginSource loginSource;


    public String getUserId() {
        return userId;
    }

    public LoginSource getLoginSource() {
        return loginSource;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLoginSource(LoginSource loginSource) {
        this.loginSource = loginSource;
    }
}
