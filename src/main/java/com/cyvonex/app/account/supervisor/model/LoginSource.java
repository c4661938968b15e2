/*
 * Lowercase constants, so name() gives login or signup as is.
 */
package com.cyvonex.app.account.supervisor.model;

/**
 * How the user got into the account: by logging in or by signing up.
 */
public enum LoginSource {
    login,
    signup
}
