/*
 * Plain mutable holder of two login booleans, both false until set.
 */
package app.account.login;

public class LoginFlags {

    public boolean rememberAccount;
    public boolean autoLogin;

}
