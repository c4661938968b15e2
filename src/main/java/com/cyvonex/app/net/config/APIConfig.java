/*
 * Keeps the parent app's server base URLs as non-final public statics, so code elsewhere can
 * reassign them; the parent API host has a second host kept beside it.
 */
package com.cyvonex.app.net.config;

/**
 * Hosts of the parent app's servers.
 */
public class APIConfig {

    /**
     * The host of the parent web pages (/parents/...).
     */
    public static String sHost = "https://mobile.app.example";

    /**
     * The parent app's API host and its fallback (NetClientFactory's PARENT_APP client).
     */
    public static String sParentAppHost = "https://parent-app.example/";

    public static String sParentAppBackHost = "https://parent-app-fast.example/";
}
