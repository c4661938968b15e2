package com.cyvonex.app.account.model;

/**
 * The login info the account controllers were once handed (handleLoginInfo, now deprecated and
 * empty); it carries nothing the controllers read.
 */
public class LoginInfo {
}
